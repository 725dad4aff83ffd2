/*
 * Pairs a validity flag with a reason: success uses the shared SUCCESS instance, and failures come
 * from subclasses such as MoveFailed.
 */
package org.fenrenex.game.move;

import java.io.Serializable;

/**
 * Whether a move is valid, and why not when it is not.
 */
public class MoveResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final MoveResult SUCCESS = new MoveResult(true, null);

	private final boolean valid;

	private final String reason;

	/**
	 * Protected: apart from SUCCESS, results come only from subclasses.
	 */
	protected MoveResult(boolean valid, String reason) {
		this.valid = valid;
		this.reason = reason;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Why the move failed; null on success.
	 */
	public String getReason() {
		return reason;
	}

}
