/*
 * A player answers nextMove for its seat's turn; reset does nothing unless an implementation
 * overrides it.
 */
package org.fenrenex.game.player;

import org.fenrenex.game.move.Move;

/**
 * A player that chooses its own moves.
 */
public interface GamePlayer {

	/**
	 * The move for the model's current state; asked only when the player's seat is to move.
	 */
	Move nextMove();

	default void reset() {
	}

}
