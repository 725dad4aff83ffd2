/*
 * A MoveResult that is always invalid and carries the given reason.
 */
package org.fenrenex.game.move;

/**
 * The result of a refused move, with the reason.
 */
public class MoveFailed extends MoveResult {

	private static final long serialVersionUID = 1L;

	public MoveFailed(String reason) {
		super(false, reason);
	}

}
