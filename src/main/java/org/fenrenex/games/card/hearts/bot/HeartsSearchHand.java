/*
 * Search-time hand state that adds Hearts data to the generic trick state. It holds the card each
 * seat has put on the current trick, each seat's penalty points, and whether hearts are broken.
 */
package org.fenrenex.games.card.hearts.bot;

import org.fenrenex.card.bitmask.solver.TrickState;

/**
 * Mutable hand state during the search algorithm.
 */
public class HeartsSearchHand extends TrickState {

	boolean heartsBroken;

	/**
	 * Card bit per seat for the current trick. Zero means that seat hasn't played to it.
	 */
	final long[] trickCards = new long[4];

	final int[] points = new int[4];

	public HeartsSearchHand() {
		super(4);
	}

	@Override
	public void copyFrom(TrickState source) {
		super.copyFrom(source);
		// The source must also be a HeartsSearchHand, or the cast throws.
		HeartsSearchHand other = (HeartsSearchHand) source;
		for (int i = 0; i < 4; i++) {
			trickCards[i] = other.trickCards[i];
			points[i] = other.points[i];
		}
		heartsBroken = other.heartsBroken;
	}
}
