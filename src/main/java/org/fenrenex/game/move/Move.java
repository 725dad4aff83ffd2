/*
 * The move calls the visitor method for its own kind and returns that method's result.
 */
package org.fenrenex.game.move;

import java.io.Serializable;

/**
 * A move of one seat. It dispatches itself to the matching method of the visitor: the rules check
 * it, the engine controller applies it, a view shows it.
 */
public interface Move extends Serializable {

	MoveResult perform(int seat, MoveVisitor visitor);

}
