package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Total number of matches won. A match only counts as won if the first player
 * wins against every other player.
 */
public class TotalMatchesWonRating extends AbstractRatingDefinition {

	public TotalMatchesWonRating(GameVariant variant, int id) {
		super(variant, id, "TotalMatchesWon", 0, 0, EnumSet.of(
				RatingDescriptor.Flag.MONOTONIC,
				RatingDescriptor.Flag.VALUE_ASCENDING), "%.0f", "", 1);
	}

	/**
	 * Total grows on every update, value only when seat 0 beats every other seat; both grow by the
	 * same step. With one player the loop is empty and the match counts as won.
	 */
	@Override
	public boolean update(Rating rating, ContestResult result,
			List<ContestResult> playerScores) {
		rating.setTotal(rating.getTotal() + 1000000);
		boolean firstWins = true;
		final int playerCount = result.getPlayerCount();
		for (int i = 1; i < playerCount; i++) {
			Outcome matchOutcome = result.getPlayerOutcome(0, i);

			if (matchOutcome != Outcome.WIN) {
				firstWins = false;
				break;
			}
		}
		if (firstWins) {
			rating.setValue(rating.getValue() + 1000000);
		}
		return true;
	}

}
