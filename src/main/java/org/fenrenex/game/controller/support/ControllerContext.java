/*
 * The view controller's whole link to the match. It reads the model, seat and view, learns from
 * canMove whether its seat may move, sends moves through executeMove, and follows lifecycle events
 * through subscribe.
 */
package org.fenrenex.game.controller.support;

import org.fenrenex.event.Subscription;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.lifecycle.LifecycleListener;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.view.GameView;

/**
 * What a view controller sees of the match: the model, its seat and view, the moves it may make,
 * and the lifecycle events.
 */
public interface ControllerContext {

	GameModel getModel();

	GameView getView();

	int getSeat();

	/**
	 * True when the seat is to move and its move was requested.
	 */
	boolean canMove();

	void executeMove(Move move);

	void reset();

	/**
	 * Goes on with the match where it waits for the player's confirmation.
	 */
	void confirm();

	/**
	 * The returned Subscription removes this listener again.
	 */
	Subscription subscribe(LifecycleListener listener);

	/**
	 * Disconnects the view from the match.
	 */
	void detach();

	PlayerInfo getPlayerInfo(int seat);

}
