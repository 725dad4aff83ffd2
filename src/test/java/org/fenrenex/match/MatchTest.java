/*
 * Checks how a match picks contest results out of per-player match results, each holding a player
 * id, a play time, a finished flag and one result per version index, and how the match prints
 * itself.
 */
package org.fenrenex.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.fenrenex.game.controller.server.GameSeed;
import org.fenrenex.game.rating.BasicContestResult;
import org.fenrenex.game.rating.ContestEntry;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.util.SoftwareVersion;
import org.junit.Test;

public class MatchTest {

	@Test
	public void resultsByVersion() throws Exception {
		ContestResult first = new BasicContestResult(4), second = new BasicContestResult(4);
		List<MatchResult> results = List.of(new MatchResult(5, 1000, true, first, second),
				new MatchResult(6, 2000, false, first));
		Match match = new Match(1, 2, new SoftwareVersion(1, 0, 0), new GameSeed(42));
		// While it has no results, a new match prints state NEW, its seed, and a single dash after
		// the by: heading.
		assertTrue(match.toString().contains("state=NEW\n  seed=42\n"));
		assertTrue(match.toString().endsWith("by:\n-"));
		// results come from storage: no setter
		java.lang.reflect.Field f = Match.class.getDeclaredField("results");
		f.setAccessible(true);
		f.set(match, results);

		List<ContestEntry> latest = match.getContestResults();
		// Player 5 holds two results, and the latest is the last one, second.
		assertEquals(second, latest.get(0).getResult());
		assertEquals(2000, latest.get(1).getPlayTime());
		// Only player 5 has a result at index 1, so player 6 is left out here, while
		// extractResults keeps his slot as null.
		List<ContestEntry> v1 = match.getResultsFor(1);
		assertEquals(1, v1.size());
		assertEquals(5, v1.get(0).getPlayerId());
		assertEquals(Arrays.asList(second, null), Match.extractResults(results, 1));
		assertEquals(List.of(second, first), Match.extractLatestResults(results));
		assertTrue(Match.extractResults(null, 0).isEmpty());
		assertFalse(match.isFinished());
		assertTrue(match.toString().contains("player=6,time=2000,finished=false"));
	}
}
