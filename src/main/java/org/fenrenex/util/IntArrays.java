/*
 * Static int-array helpers; the private constructor prevents instances.
 */
package org.fenrenex.util;

/**
 * Helpers for int arrays.
 */
public class IntArrays {

    private IntArrays() {
    }

    /**
     * Returns the smallest element of a non-empty array.
     */
    public static int min(int[] values) {
        // Seeding with the first element makes an empty array throw
        // ArrayIndexOutOfBoundsException.
        int min = values[0];
        for (int v : values) {
            min = Math.min(min, v);
        }
        return min;
    }
}
