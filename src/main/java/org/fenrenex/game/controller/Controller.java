/*
 * Couples one seat's view with its ControllerContext; destroy ends that coupling.
 */
package org.fenrenex.game.controller;

import org.fenrenex.game.controller.support.ControllerContext;

/**
 * Connects a seat's view with the match it plays in.
 */
public interface Controller {

	ControllerContext getContext();

	/**
	 * Stops listening, disposes the view and detaches the context.
	 */
	void destroy();

}
