/*
 * Counts, per contest, the other seats and how many of them seat 0 beat.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Share of opponents beaten: each contest adds one to the total per other
 * player and one to the value per other player the rated player beat.
 */
public class WinRatioRating extends AbstractRatingDefinition {

	public WinRatioRating(GameVariant variant, int id) {
		super(variant, id, "WinRatio", 0, 1, EnumSet
				.of(RatingDescriptor.Flag.VALUE_ASCENDING), "%.2f", "", 1);
	}

	@Override
	public boolean update(Rating rating, ContestResult result,
			List<ContestResult> playerScores) {
		// Example: with four seats, where seat 0 beats two and ties one, the total grows by
		// 3000000 and the value by 2000000. A tie counts as not beaten, and a one-seat result
		// changes nothing yet returns true.
		for (int i = 1; i < result.getPlayerCount(); i++) {
			add(rating, 1000000,
					result.getPlayerOutcome(0, i) == Outcome.WIN ? 1000000 : 0);
		}
		return true;
	}

}
