/*
 * The move events a Lifecycle fires; each method matches the Lifecycle fire method of the same
 * name.
 */
package org.fenrenex.game.lifecycle;

import org.fenrenex.game.move.PlayerMove;

/**
 * Told when the local seat is asked to move, when that request ends, and of every executed move.
 */
public interface MoveListener extends LifecycleListener {

	void moveRequested();

	void moveRequestEnded();

	void moveExecuted(PlayerMove move);

}
