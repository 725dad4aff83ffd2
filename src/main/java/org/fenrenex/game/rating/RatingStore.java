package org.fenrenex.game.rating;

import java.util.Map;

import org.fenrenex.rating.type.RatingType;

/**
 * Ratings and rating counts by type and player, at points in time.
 */
public interface RatingStore {

	/**
	 * The times at which ratings were updated, oldest first.
	 */
	Iterable<Long> getTimes();

	/**
	 * Ratings of the type by player id. With createOnDemand, every player
	 * known at currentTime gets a rating.
	 */
	Map<Long, Rating> fetchRatings(long currentTime, RatingType ratingType,
			boolean createOnDemand);

	/**
	 * Numbers of rated contests of the type by player id.
	 */
	Map<Long, Integer> fetchCounts(long currentTime, RatingType ratingType);

	/**
	 * The player's rating of the type, unscaled; 0 if there is none.
	 */
	int getRatingValue(long playerId, RatingType ratingType);

}
