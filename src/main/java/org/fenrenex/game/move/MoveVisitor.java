package org.fenrenex.game.move;

/**
 * Marks a receiver of moves; each game's visitor declares one method per move kind.
 */
public interface MoveVisitor {
}
