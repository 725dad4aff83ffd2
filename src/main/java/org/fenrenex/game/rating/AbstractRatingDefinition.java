/*
 * Base for rating definitions: it keeps only the id, routes an entry update to the result update,
 * and offers add, which sums into a rating's total and value. Subclasses implement the result
 * update, and one that needs the play time overrides the entry update instead.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;

/**
 * Base of the rating definitions. Totals and values count 1000000 per unit.
 */
public abstract class AbstractRatingDefinition implements RatingDefinition {

	private final int id;

	/**
	 * The arguments after the id tell how the rating is shown (name, lowest
	 * and highest value, flags, value format, unit, contests needed before it
	 * shows); nothing here shows ratings, so only the id is kept.
	 */
	public AbstractRatingDefinition(GameVariant variant, int id, String name,
			int minValue, int maxValue, EnumSet<RatingDescriptor.Flag> flags,
			String format, String unit, int minCount) {
		this.id = id;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public abstract boolean update(Rating rating, ContestResult result,
			List<ContestResult> playerScores);

	/**
	 * Updates from the entry's result.
	 */
	@Override
	public boolean update(Rating rating, ContestEntry entry,
			List<ContestResult> results) {
		// The play time is dropped here, and the list of results is passed on unchanged.
		return update(rating, entry.getResult(), results);
	}

	/**
	 * Adds to total and value.
	 */
	protected static void add(Rating rating, long total, long value) {
		// Example: adding 1000000 to a total of 3000000 gives 4000000, one more contest.
		rating.setTotal(rating.getTotal() + total);
		rating.setValue(rating.getValue() + value);
	}

}
