/*
 * Applies one rating definition to one contest at a time. updateRatings records the contest's
 * players under its time, fetches their ratings with creation on demand, runs the definition on
 * each entry and hands the changed ratings to storeRatings. The time map is what makes a player
 * known: getDescriptors lists every player added at or before a time.
 */
package org.fenrenex.game.rating;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Rating store that applies rating definitions to contest entries. It knows a
 * player from the time of the first update the player takes part in.
 */
public abstract class AbstractRatingStore implements RatingStore {

	/**
	 * Ordered by time, so headMap and getTimes go oldest first.
	 */
	private final TreeMap<Long, List<RatingDescriptor>> playersByTime = new TreeMap<Long, List<RatingDescriptor>>();

	/**
	 * Files the ratings of one type as they are at currentTime.
	 */
	protected abstract void storeRatings(int typeId, long currentTime,
			Collection<Rating> ratings);

	/**
	 * The players known at currentTime.
	 */
	protected Iterable<RatingDescriptor> getDescriptors(long currentTime) {
		List<RatingDescriptor> players = new ArrayList<RatingDescriptor>();
		// Inclusive of currentTime, so the players added at exactly that time count as known.
		for (List<RatingDescriptor> added : playersByTime.headMap(currentTime,
				true).values()) {
			players.addAll(added);
		}
		return players;
	}

	@Override
	public Iterable<Long> getTimes() {
		return playersByTime.keySet();
	}

	/**
	 * Updates each entry's player's rating of the definition's type with the
	 * entry (ratings start from mean and uncertainty 0) and stores the changed
	 * ratings.
	 */
	public void updateRatings(long currentTime, RatingDefinition definition,
			List<ContestEntry> entries) {
		List<RatingDescriptor> added = new ArrayList<RatingDescriptor>();
		List<ContestResult> results = new ArrayList<ContestResult>();
		for (ContestEntry entry : entries) {
			added.add(new RatingDescriptor(entry.getPlayerId(), 0, 0));
			results.add(entry.getResult());
		}
		// A second call with the same time replaces the players recorded at that time.
		playersByTime.put(currentTime, added);
		// Must follow the put, so this contest's own players are known and get ratings created.
		Map<Long, Rating> ratings = fetchRatings(currentTime, definition, true);
		List<Rating> changed = new ArrayList<Rating>();
		for (ContestEntry entry : entries) {
			Rating rating = ratings.get(entry.getPlayerId());
			if (definition.update(rating, entry, results)) {
				changed.add(rating);
			}
		}
		storeRatings(definition.getId(), currentTime, changed);
	}

	/**
	 * Forgets the known players and times.
	 */
	public void reset() {
		playersByTime.clear();
	}

}
