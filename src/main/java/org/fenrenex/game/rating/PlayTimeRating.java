/*
 * Sums play time from entries, not from results. Only the entry update changes the rating: it adds
 * one contest to the total and the play time, in scaled hours, to the value.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Time played, in hours: value sums the entries' play times, total counts the
 * contests.
 */
public class PlayTimeRating extends AbstractRatingDefinition {

	public PlayTimeRating(GameVariant variant, int id, int maxHours,
			int minCount) {
		super(variant, id, "PlayTime", 0, maxHours, EnumSet
				.of(RatingDescriptor.Flag.MONOTONIC), "%.1f", "h", minCount);
	}

	/**
	 * A result alone holds no play time: nothing changes.
	 */
	@Override
	public boolean update(Rating rating, ContestResult result,
			List<ContestResult> playerScores) {
		return false;
	}

	/**
	 * Example: 90 minutes is 5400000 ms, and times 1000000 divided by 3600000 that gives 1500000,
	 * that is 1.5 hours; multiplying first keeps the fractions of an hour.
	 */
	@Override
	public boolean update(Rating rating, ContestEntry entry,
			List<ContestResult> results) {
		// milliseconds to hours scaled by 1000000
		add(rating, 1000000, entry.getPlayTime() * 1000000 / 3600000);
		return true;
	}

}
