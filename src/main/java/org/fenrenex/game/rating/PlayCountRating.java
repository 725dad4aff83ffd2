/*
 * Counts contests: every update adds one unit to both total and value, whatever the result.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Number of contests played.
 */
public class PlayCountRating extends AbstractRatingDefinition {

	public PlayCountRating(GameVariant variant, int id, int maxCount,
			int minCount) {
		super(variant, id, "PlayCount", 0, maxCount, EnumSet
				.of(RatingDescriptor.Flag.MONOTONIC), "%.0f", "", minCount);
	}

	@Override
	public boolean update(Rating rating, ContestResult result,
			List<ContestResult> playerScores) {
		// 1000000 is one unit, so ten contests give a value of 10000000, which reads as 10.
		add(rating, 1000000, 1000000);
		return true;
	}

}
