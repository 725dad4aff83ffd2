/*
 * Keeps a model's lifecycle listeners and fires events to them. Each fire method picks the
 * listeners of the matching kind, MoveListener for move events and StageListener for stage events,
 * and calls the same hook on each in the order they were added. A listener of both kinds gets both
 * sets of events.
 */
package org.fenrenex.game.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fenrenex.game.move.PlayerMove;

/**
 * The listeners of a model's lifecycle and the firing of its events, in the order the listeners
 * were added. A listener may be added or removed while an event is fired.
 */
public class Lifecycle {

	/**
	 * Copy-on-write, so adding or removing during a firing never disturbs an iteration in
	 * progress.
	 */
	private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<LifecycleListener>();

	public void addListener(LifecycleListener listener) {
		listeners.add(listener);
	}

	public void removeListener(LifecycleListener listener) {
		listeners.remove(listener);
	}

	/** The listeners of the type, as they are when the event is fired. */
	private <L> List<L> listeners(Class<L> type) {
		// Built from a snapshot before any hook runs: a listener added by a hook misses the
		// current event, and one removed by a hook still receives it.
		List<L> found = new ArrayList<L>();
		for (LifecycleListener listener : listeners) {
			if (type.isInstance(listener)) {
				found.add(type.cast(listener));
			}
		}
		return found;
	}

	public void moveRequested() {
		for (MoveListener listener : listeners(MoveListener.class)) {
			listener.moveRequested();
		}
	}

	public void moveRequestEnded() {
		for (MoveListener listener : listeners(MoveListener.class)) {
			listener.moveRequestEnded();
		}
	}

	public void moveExecuted(PlayerMove move) {
		for (MoveListener listener : listeners(MoveListener.class)) {
			listener.moveExecuted(move);
		}
	}

	public void gameStarted() {
		// StageListener hooks are protected; this call works because Lifecycle is in the same
		// package as StageListener.
		for (StageListener listener : listeners(StageListener.class)) {
			listener.gameStarted();
		}
	}

	public void gameEnded() {
		for (StageListener listener : listeners(StageListener.class)) {
			listener.gameEnded();
		}
	}

	public void moveEnded() {
		for (StageListener listener : listeners(StageListener.class)) {
			listener.moveEnded();
		}
	}

	public void turnStarted() {
		for (StageListener listener : listeners(StageListener.class)) {
			listener.turnStarted();
		}
	}

	public void trickEnded() {
		for (StageListener listener : listeners(StageListener.class)) {
			listener.trickEnded();
		}
	}

	public void matchEnded() {
		for (StageListener listener : listeners(StageListener.class)) {
			listener.matchEnded();
		}
	}

}
