package org.fenrenex.game.view;

/**
 * A view of a game table with seats.
 */
public interface TableView {

	/**
	 * Marks the seat whose turn it is.
	 */
	void showTurn(int player);

}
