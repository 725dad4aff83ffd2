package org.fenrenex.game.rating;

import java.util.List;

import org.fenrenex.rating.type.RatingType;

/**
 * A rating type that updates its players' ratings from contest results. The
 * rated player sits at seat 0 of its result.
 */
public interface RatingDefinition extends RatingType {

	/**
	 * Applies one result to the rating.
	 * 
	 * @param results
	 *            the results of every player of the same contest
	 * @return true if the rating changed
	 */
	boolean update(Rating rating, ContestResult result,
			List<ContestResult> results);

	/**
	 * Applies one player's entry (result and play time) to the rating.
	 */
	boolean update(Rating rating, ContestEntry entry,
			List<ContestResult> results);

}
