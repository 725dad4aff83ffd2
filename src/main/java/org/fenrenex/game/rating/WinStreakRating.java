/*
 * Tracks seat 0's run of contests that beat every other seat, and the best run so far.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Win streak: value is the current run of contests won (the rated player
 * beats every other player), total the longest run so far.
 */
public class WinStreakRating extends AbstractRatingDefinition {

	public WinStreakRating(GameVariant variant, int id) {
		super(variant, id, "WinStreak", 0, 0, EnumSet
				.of(RatingDescriptor.Flag.VALUE_ASCENDING), "%.0f", "", 1);
	}

	@Override
	public boolean update(Rating rating, ContestResult result,
			List<ContestResult> playerScores) {
		// Example: a value of 2000000 and a clean win give 3000000, while a TIE or LOSS against
		// any seat resets it to 0; a one-seat result extends the run.
		long streak = rating.getValue() + 1000000;
		for (int i = 1; i < result.getPlayerCount(); i++) {
			if (result.getPlayerOutcome(0, i) != Outcome.WIN) {
				streak = 0;
			}
		}
		rating.setValue(streak);
		// The total only ever rises, so it keeps the longest run.
		rating.setTotal(Math.max(rating.getTotal(), streak));
		return true;
	}

}
