/*
 * Packs a base id and a three-digit part into one long.
 */
package org.fenrenex.game;

/**
 * Composite ids.
 */
public class IdUtil {

	/**
	 * Joins an id and a part number from 0 to 999 into one id.
	 */
	public static long compose(long id, int part) {
		// Example: compose(42, 7) gives 42007.
		return id * 1000 + part;
	}

}
