/*
 * Adds seat 0's share of the contest's score sum, scaled to scale, to the value, and one contest
 * to the total.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Score scaled to the table: the rated player's share of all scores of a
 * contest, from 0 to scale. Value sums the shares, total counts the contests.
 */
public class ScaledScoreRating extends AbstractRatingDefinition {

	private final int scale;

	public ScaledScoreRating(GameVariant variant, int id, int scale,
			EnumSet<RatingDescriptor.Flag> flags, int minCount) {
		super(variant, id, "ScaledScore", 0, scale, flags, "%.2f", "",
				minCount);
		this.scale = scale;
	}

	/**
	 * A contest where the scores add up to 0 has no shares and changes
	 * nothing.
	 */
	@Override
	public boolean update(Rating rating, ContestResult result,
			List<ContestResult> playerScores) {
		long sum = 0;
		for (int i = 0; i < result.getPlayerCount(); i++) {
			sum += result.getScore(i);
		}
		if (sum == 0) {
			return false;
		}
		// Example: scores 30, 10 and 60 with scale 100 add 30 * 100 * 1000000 / 100 = 30000000,
		// which reads as 30; multiplying before dividing keeps the fraction.
		add(rating, 1000000, result.getScore(0) * scale * 1000000 / sum);
		return true;
	}

}
