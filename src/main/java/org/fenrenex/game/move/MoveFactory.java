package org.fenrenex.game.move;

/**
 * Marks a game's maker of moves; an application hands it out, the engine reads none.
 */
public interface MoveFactory {
}
