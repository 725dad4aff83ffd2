package org.fenrenex.game.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.fenrenex.game.move.PlayerMove;

/**
 * The listeners of a model's lifecycle and the firing of its events, in the order the listeners
 * were added. A listener may be added or removed while an event is fired.
 */
public class Lifecycle {

	private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<LifecycleListener>();

	public void addListener(LifecycleListener listener) {
		listeners.add(listener);
	}

	public void removeListener(LifecycleListener listener) {
		listeners.remove(listener);
	}

	private <L> void fire(Class<L> type, Consumer<L> event) {
		for (LifecycleListener listener : listeners) {
			if (type.isInstance(listener)) {
				event.accept(type.cast(listener));
			}
		}
	}

	public void moveRequested() {
		fire(MoveListener.class, MoveListener::moveRequested);
	}

	public void moveRequestEnded() {
		fire(MoveListener.class, MoveListener::moveRequestEnded);
	}

	public void moveExecuted(PlayerMove move) {
		fire(MoveListener.class, l -> l.moveExecuted(move));
	}

	public void gameStarted() {
		fire(StageListener.class, StageListener::gameStarted);
	}

	public void gameEnded() {
		fire(StageListener.class, StageListener::gameEnded);
	}

	public void moveEnded() {
		fire(StageListener.class, StageListener::moveEnded);
	}

	public void turnStarted() {
		fire(StageListener.class, StageListener::turnStarted);
	}

	public void trickEnded() {
		fire(StageListener.class, StageListener::trickEnded);
	}

	public void matchEnded() {
		fire(StageListener.class, StageListener::matchEnded);
	}

}
