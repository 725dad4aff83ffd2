/*
 * Records which seat made which move and the result it got; toString adds the reason only for a
 * failed move.
 */
package org.fenrenex.game.move;

import java.io.Serializable;

/**
 * A move made by a seat, with its result.
 */
public class PlayerMove implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int seat;

	private final Move move;

	private final MoveResult result;

	public PlayerMove(int seat, Move move, MoveResult result) {
		this.seat = seat;
		this.move = move;
		this.result = result;
	}

	public int getSeat() {
		return seat;
	}

	public Move getMove() {
		return move;
	}

	public boolean isSuccessful() {
		// Needs a non-null result, as toString does.
		return result.isValid();
	}

	@Override
	public String toString() {
		// Example: a refused move of seat 2 prints PlayerMove[seat=2,move=..., then failed= and
		// the reason, then the closing bracket.
		return "PlayerMove[seat=" + seat + ",move=" + move
				+ (result.isValid() ? "" : ",failed=" + result.getReason()) + "]";
	}

}
