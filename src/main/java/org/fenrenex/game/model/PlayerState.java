/*
 * Wraps one seat's random generator, which GameModelImpl.setSeed creates from the match seed plus
 * one plus the seat.
 */
package org.fenrenex.game.model;

import org.fenrenex.util.RandomGenerator;

/**
 * What the model keeps per seat: the seat's own random generator for its robot's decisions.
 */
public class PlayerState {

	private final RandomGenerator random;

	public PlayerState(RandomGenerator random) {
		this.random = random;
	}

	public RandomGenerator getRandom() {
		return random;
	}

}
