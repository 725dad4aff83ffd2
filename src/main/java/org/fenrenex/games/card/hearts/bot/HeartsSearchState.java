/*
 * Extends the solver's starting state with the trick count, the hearts-broken flag and per-seat
 * scores. HeartsSearchRules.initialState reads these values into the first search hand.
 */
package org.fenrenex.games.card.hearts.bot;

import org.fenrenex.card.bitmask.CardBitMap;
import org.fenrenex.card.bitmask.solver.SolverState;

/**
 * Solver state for Hearts, extended with the hearts-broken flag and the players' scores.
 */
public class HeartsSearchState extends SolverState {

	private final int trickCount;

	private final boolean heartsBroken;

	private final int[] scores;

	public HeartsSearchState(CardBitMap cardMap, int playerCount, int trickCount, boolean heartsBroken, int[] scores) {
		super(cardMap, playerCount);

		this.trickCount = trickCount;
		this.heartsBroken = heartsBroken;
		// The array is kept by reference, so later changes by the caller show through getScore.
		this.scores = scores;
	}

	public int getTrickCount() {
		return trickCount;
	}

	public boolean isHeartsBroken() {
		return heartsBroken;
	}

	public int getScore(int index) {
		return scores[index];
	}

}
