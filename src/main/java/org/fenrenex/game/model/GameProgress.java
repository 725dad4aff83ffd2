/*
 * Two counters of a match's progress, both starting at 0 and changed only through the setters,
 * which check no range.
 */
package org.fenrenex.game.model;

import java.io.Serializable;

/**
 * How far the match is: the hand number (from 0 within the match) and the moves made in this hand.
 */
public class GameProgress implements Serializable {

	private static final long serialVersionUID = 1L;

	private int handNumber;

	private int moveCount;

	public int getHandNumber() {
		return handNumber;
	}

	public void setHandNumber(int handNumber) {
		this.handNumber = handNumber;
	}

	public int getMoveCount() {
		return moveCount;
	}

	public void setMoveCount(int moveCount) {
		this.moveCount = moveCount;
	}

}
