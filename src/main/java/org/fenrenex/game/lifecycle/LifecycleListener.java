package org.fenrenex.game.lifecycle;

/**
 * Marks a listener of a model's lifecycle: a {@link MoveListener} or a {@link StageListener}.
 */
public interface LifecycleListener {
}
