/*
 * Checks which rating definitions HeartsGame offers per variant, and what a ClientRatingStore
 * holds for player 7 after two US match results. Each update feeds one result into every
 * definition at a given time. The expected rows follow the order of the US definition list, ids 3,
 * 1, 2, 4, 5, 6, 7, which the second assertion fixes.
 */
package org.fenrenex.games.card.hearts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.rating.ContestEntry;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingDefinition;
import org.fenrenex.games.card.hearts.rating.HeartsResultsTest;
import org.fenrenex.gamestore.client.ClientRatingStore;
import org.fenrenex.util.SoftwareVersion;
import org.junit.Test;

public class HeartsRatingsTest {

	@Test
	public void definitionsUpdateRatingsFromMatchResults() {
		HeartsGame game = new HeartsGame(new SoftwareVersion(1, 0, 0));
		assertEquals(List.of(3, 2, 4, 5), ids(game.getRatingDefinitions(HeartsVariant.DUTCH, false)));
		List<RatingDefinition> definitions = game.getRatingDefinitions(HeartsVariant.US, true);
		assertEquals(List.of(3, 1, 2, 4, 5, 6, 7), ids(definitions));

		ClientRatingStore store = new ClientRatingStore(true);
		// player 7 plays 30 minutes each: first the lowest score (beats all), then a tie and a loss
		update(store, definitions, 1, 20, 40, 30, 26);
		update(store, definitions, 2, 30, 40, 30, 20);
		// Values read as millionths. The score sum is 20 + 30 = 50, giving 50000000. The share is
		// 20 / 116 × 10 = 1.724137 plus 30 / 120 × 10 = 2.5. Opponents beaten are 3, then 1, out
		// of 6. Two 30-minute matches make one hour.
		long[][] expected = { // total, value
				{ 2000000, 1000000 }, // matches won
				{ 2000000, 50000000 }, // score sum
				{ 2000000, 1724137 + 2500000 }, // share of all points, scale 10
				{ 6000000, 4000000 }, // opponents beaten
				{ 1000000, 0 }, // best streak, current streak
				{ 2000000, 2000000 }, // play count
				{ 2000000, 1000000 } }; // hours
		for (int i = 0; i < expected.length; i++) {
			// Fetched at time 2, after both updates.
			Rating r = store.fetchRatings(2, definitions.get(i), false).get(7L);
			assertArrayEquals("id " + definitions.get(i).getId(), expected[i],
					new long[] { r.getTotal(), r.getValue() });
		}
	}

	private static void update(ClientRatingStore store, List<RatingDefinition> definitions, long time,
			int... matchScores) {
		ContestResult result = HeartsResultsTest.result(Stage.MATCH, false, matchScores);
		for (RatingDefinition d : definitions) {
			// Each entry is player 7 with 1800000 ms, 30 minutes, of play.
			store.updateRatings(time, d, List.of(new ContestEntry(7, 1800000, result)));
		}
	}

	private static List<Integer> ids(List<RatingDefinition> definitions) {
		List<Integer> ids = new ArrayList<Integer>();
		for (RatingDefinition d : definitions) {
			ids.add(d.getId());
		}
		return ids;
	}
}
