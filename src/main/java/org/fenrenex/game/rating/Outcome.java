/*
 * Three outcomes, with invert swapping WIN and LOSS so that one comparison serves both sides.
 */
package org.fenrenex.game.rating;

/**
 * Outcome of a comparison, seen from the first side.
 */
public enum Outcome {
	WIN, TIE, LOSS;

	/**
	 * The same outcome seen from the other side: WIN and LOSS swap, TIE stays.
	 */
	public Outcome invert() {
		switch (this) {
		case WIN:
			return LOSS;
		case LOSS:
			return WIN;
		default:
			return TIE;
		}
	}
}
