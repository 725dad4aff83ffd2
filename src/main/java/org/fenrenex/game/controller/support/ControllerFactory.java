/*
 * Creates a game's view controller from a context; GameContext.attach calls it with itself.
 */
package org.fenrenex.game.controller.support;

import org.fenrenex.game.controller.Controller;

/**
 * Builds the view controller of a game for a context.
 */
public interface ControllerFactory {

	Controller createController(ControllerContext context);

}
