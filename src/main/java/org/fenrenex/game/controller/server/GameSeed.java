/*
 * Wraps a long seed in a serializable value whose text form is the seed in decimal.
 */
package org.fenrenex.game.controller.server;

import java.io.Serializable;

/**
 * The random seed a match is dealt from.
 */
public class GameSeed implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long seed;

	public GameSeed(long seed) {
		this.seed = seed;
	}

	@Override
	public String toString() {
		return Long.toString(seed);
	}

}
