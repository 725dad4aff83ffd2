package org.fenrenex.game.view;

/**
 * A view of a game.
 */
public interface GameView {

	/**
	 * Releases the view; it is shown no more.
	 */
	void dispose();

}
