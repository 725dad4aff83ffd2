/*
 * Implements both listener kinds and writes one FINE record naming each event, so once it is
 * registered on a Lifecycle it traces moves and stages in firing order.
 */
package org.fenrenex.game.lifecycle;

import java.util.logging.Logger;

import org.fenrenex.game.move.PlayerMove;

/**
 * Logs every lifecycle event, at level FINE, to the logger of the given name.
 */
public class LifecycleLogger extends StageListener implements MoveListener {

	private final Logger logger;

	public LifecycleLogger(String name) {
		// Logger.getLogger returns the same logger for the same name, so several of these with one
		// name share its level and handlers.
		this.logger = Logger.getLogger(name);
	}

	@Override
	public void moveRequested() {
		logger.fine("moveRequested");
	}

	@Override
	public void moveRequestEnded() {
		logger.fine("moveRequestEnded");
	}

	@Override
	public void moveExecuted(PlayerMove move) {
		// The move's toString shows the seat and the move, and for a failed move the reason.
		logger.fine("moveExecuted " + move);
	}

	@Override
	protected void gameStarted() {
		logger.fine("gameStarted");
	}

	@Override
	protected void gameEnded() {
		logger.fine("gameEnded");
	}

	@Override
	protected void moveEnded() {
		logger.fine("moveEnded");
	}

	@Override
	protected void turnStarted() {
		logger.fine("turnStarted");
	}

	@Override
	protected void trickEnded() {
		logger.fine("trickEnded");
	}

	@Override
	protected void matchEnded() {
		logger.fine("matchEnded");
	}

}
