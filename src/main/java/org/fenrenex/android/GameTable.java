package org.fenrenex.android;

/**
 * Handle on the table of the match being played; the activity holds it and move painters get it.
 */
public interface GameTable {
}
