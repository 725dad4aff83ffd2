/*
 * Wraps java.util.Random seeded once in the constructor and keeps that seed, so the same seed
 * rebuilds the same run of nextInt and nextBoolean results.
 */
package org.fenrenex.util;

import java.util.Random;

/**
 * A seeded random generator: the same seed gives the same sequence.
 */
public class RandomGenerator {

    private final long seed;

    private final Random random;

    public RandomGenerator(long seed) {
        this.seed = seed;
        this.random = new Random(seed);
    }

    public long getSeed() {
        return seed;
    }

    /**
     * Returns a uniform value in [0, n).
     */
    public int nextInt(int n) {
        // n must be positive, or Random.nextInt throws IllegalArgumentException.
        return random.nextInt(n);
    }

    public boolean nextBoolean() {
        return random.nextBoolean();
    }
}
