package org.fenrenex.game;

/**
 * Marks the engine controller that applies moves to a game model.
 */
public interface GameController {
}
