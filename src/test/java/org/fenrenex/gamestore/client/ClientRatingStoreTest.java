/*
 * Exercises the client-side rating store: ratings are created per rating type for players it has
 * seen by a given time, single ratings are written with a mean and a count under a composed id,
 * and all of a store's ratings can be reset or copied from another store.
 */
package org.fenrenex.gamestore.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fenrenex.game.IdUtil;
import org.fenrenex.game.rating.BasicContestResult;
import org.fenrenex.game.rating.ContestEntry;
import org.fenrenex.game.rating.PlayCountRating;
import org.fenrenex.game.rating.PlayTimeRating;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingDescriptor;
import org.fenrenex.games.card.hearts.HeartsVariant;
import org.junit.Test;

public class ClientRatingStoreTest {

	/**
	 * Its type id is 6, the id the store reports after ratings are written with it.
	 */
	private final PlayCountRating count = new PlayCountRating(HeartsVariant.US, 6, 1000, 10);

	@Test
	public void fetchCreatesRatingsForPlayersKnownAtThatTime() {
		ClientRatingStore store = new ClientRatingStore(true);
		BasicContestResult r = new BasicContestResult(2);
		store.updateRatings(10, count, List.of(new ContestEntry(1, 0, r), new ContestEntry(2, 0, r)));
		PlayTimeRating time = new PlayTimeRating(HeartsVariant.US, 7, 100, 10);
		// Players 1 and 2 became known at time 10, so asking at 5 yields nothing, and without the
		// create flag no type 7 ratings exist yet.
		assertTrue(store.fetchRatings(5, time, true).isEmpty());
		assertTrue(store.fetchRatings(10, time, false).isEmpty());
		Map<Long, Rating> created = store.fetchRatings(10, time, true);
		assertEquals(Set.of(1L, 2L), created.keySet());
		assertEquals(7, created.get(2L).getTypeId());
		assertEquals(Set.of(6, 7), store.getTypeIds());
	}

	@Test
	public void updateRatingSetsMeanAndCountUnderTheComposedId() {
		ClientRatingStore store = new ClientRatingStore(true);
		long composed = IdUtil.compose(9, 999);
		store.updateRating(6, new RatingDescriptor(composed, 0, 0), 2500000, 3, 4);
		// The value is found under the player part 9, not the composed id, while counts are keyed
		// by the composed id; a mean of 2500000 reads back as 2.
		assertEquals(2, store.getRatingValue(9, count));
		assertEquals(0, store.getRatingValue(composed, count));
		assertEquals(Map.of(composed, 4), store.fetchCounts(0, count));
		// A count of 0 removes the entry from the counts, and a mean of -1500000 reads back as -1.
		store.updateRating(6, new RatingDescriptor(composed, 0, 0), -1500000, 3, 0);
		assertEquals(-1, store.getRatingValue(9, count));
		assertTrue(store.fetchCounts(0, count).isEmpty());
		store.reset();
		assertEquals(0, store.getRatingValue(9, count));
		assertTrue(store.getTypeIds().isEmpty());
	}

	@Test
	public void copyFromReplacesEverythingWithTheOtherStoresRatings() {
		ClientRatingStore from = new ClientRatingStore(true);
		from.updateRatings(1, count, List.of(new ContestEntry(5, 0, new BasicContestResult(1))));
		from.updateRating(6, new RatingDescriptor(5, 0, 0), 7000000, 2, 3);
		ClientRatingStore to = new ClientRatingStore(true);
		to.updateRating(6, new RatingDescriptor(8, 0, 0), 1, 1, 1);
		// Player 8, written to the target beforehand, is gone after the copy.
		to.copyFrom(from, count);
		Map<Long, Rating> copied = to.fetchRatings(0, count, false);
		assertEquals(Set.of(5L), copied.keySet());
		assertEquals(7000000, copied.get(5L).getMean());
		assertEquals(Map.of(5L, 3), to.fetchCounts(0, count));
	}
}
