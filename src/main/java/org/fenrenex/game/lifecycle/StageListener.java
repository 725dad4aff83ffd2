/*
 * Base with empty hooks for Lifecycle's stage events; the hooks are protected, so only subclasses
 * and Lifecycle in this package call them.
 */
package org.fenrenex.game.lifecycle;

/**
 * Told of the stages of a match; a game is one hand. Every hook does nothing unless overridden.
 */
public abstract class StageListener implements LifecycleListener {

	protected void gameStarted() {
	}

	protected void gameEnded() {
	}

	protected void moveEnded() {
	}

	protected void turnStarted() {
	}

	protected void trickEnded() {
	}

	protected void matchEnded() {
	}

}
