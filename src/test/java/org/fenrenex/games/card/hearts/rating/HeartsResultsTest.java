/*
 * Checks the Hearts rating results the game factory builds from a model with given seat scores:
 * game-stage results are compared with each other through seat 0 and then the other seats, with
 * the up flag reversing that tie-break, while match-stage results rank seats against each other.
 */
package org.fenrenex.games.card.hearts.rating;

import static org.junit.Assert.assertEquals;

import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Outcome;
import org.fenrenex.games.card.hearts.HeartsGameFactory;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsOptions;
import org.fenrenex.games.card.hearts.HeartsVariant;
import org.junit.Test;

public class HeartsResultsTest {

	/** A result of the given stage for a model with these hand and match scores. */
	public static ContestResult result(Stage stage, boolean up, int... scores) {
		// Only the first four scores are read, one per seat, each becoming both hand and match
		// score, so at least four must be passed.
		HeartsOptions options = new HeartsOptions();
		options.setVariant(HeartsVariant.US);
		HeartsGameFactory factory = new HeartsGameFactory();
		HeartsModel model = factory.createModel(options);
		for (int i = 0; i < 4; i++) {
			model.setHandScore(i, scores[i]);
			model.setMatchScore(i, scores[i]);
		}
		model.setUp(up);
		return factory.createResultFactory(stage).createResult(model);
	}

	@Test
	public void gameResultComparesHandScoresThenTheOthers() {
		ContestResult a = result(Stage.GAME, false, 5, 13, 8, 0);
		assertEquals(HeartsGameResult.class, a.getClass());
		// Seat 0 has 5 here against 4 there, and the higher hand score wins when not up.
		assertEquals(Outcome.WIN, a.getOutcome(result(Stage.GAME, false, 4, 0, 0, 22), 0));
		// seat 0 ties: the result whose other seats scored less wins, flipped when up
		ContestResult b = result(Stage.GAME, false, 5, 13, 8, 4);
		// Both have 5 at seat 0 and their other seats total 21 each, so this ends in a tie.
		assertEquals(Outcome.TIE, a.getOutcome(result(Stage.GAME, false, 5, 0, 21, 0), 0));
		assertEquals(Outcome.WIN, a.getOutcome(b, 0));
		// Same scores as a but up, so against b it now loses.
		assertEquals(Outcome.LOSS, result(Stage.GAME, true, 5, 13, 8, 0).getOutcome(b, 0));
	}

	@Test
	public void matchResultLowerScoreWinsBetweenPlayers() {
		ContestResult m = result(Stage.MATCH, false, 20, 40, 20, 10);
		assertEquals(HeartsMatchResult.class, m.getClass());
		assertEquals(Outcome.WIN, m.getPlayerOutcome(0, 1));
		assertEquals(Outcome.TIE, m.getPlayerOutcome(0, 2));
		assertEquals(Outcome.LOSS, m.getPlayerOutcome(0, 3));
		// against another result only the score counts, not inverted
		assertEquals(Outcome.WIN, m.getOutcome(result(Stage.MATCH, true, 10, 0, 0, 90), 0));
	}
}
