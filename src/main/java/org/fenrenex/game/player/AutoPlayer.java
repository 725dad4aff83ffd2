/*
 * A GamePlayer that also has release, to free what it holds when it leaves.
 */
package org.fenrenex.game.player;

/**
 * A player that holds resources to release when it leaves.
 */
public interface AutoPlayer extends GamePlayer {

	void release();

}
