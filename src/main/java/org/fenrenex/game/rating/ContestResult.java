/*
 * Per-seat scores of one contest, with two ways to compare them: seat against seat within one
 * result, and one seat's result against another result.
 */
package org.fenrenex.game.rating;

import java.io.Serializable;

/**
 * The result of a contest: a score for each player (seat), scaled by 1000000.
 */
public interface ContestResult extends Serializable {

	int getPlayerCount();

	long getScore(int player);

	/**
	 * Outcome of player i against player j in this result.
	 */
	Outcome getPlayerOutcome(int i, int j);

	/**
	 * Outcome of this result against another result of the same contest, for
	 * the given player.
	 */
	Outcome getOutcome(ContestResult other, int primaryPlayer);

}
