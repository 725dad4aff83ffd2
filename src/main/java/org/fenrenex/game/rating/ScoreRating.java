/*
 * Adds seat 0's score, already scaled, to the value and one contest to the total on every update.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Score: value sums the rated player's scores, total counts the contests, so
 * value / total is the average score.
 */
public class ScoreRating extends AbstractRatingDefinition {

	public ScoreRating(GameVariant variant, int id, int maxScore,
			EnumSet<RatingDescriptor.Flag> flags, int minCount) {
		super(variant, id, "Score", 0, maxScore, flags, "%.1f", "", minCount);
	}

	@Override
	public boolean update(Rating rating, ContestResult result,
			List<ContestResult> playerScores) {
		// A negative score lowers the value; scores of 10 and 20 give an average of 15.
		add(rating, 1000000, result.getScore(0));
		return true;
	}

}
