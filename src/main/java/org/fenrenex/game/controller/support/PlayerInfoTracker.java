/*
 * Reports each seat's player info once, from the constructor, to a subclass callback.
 */
package org.fenrenex.game.controller.support;

import org.fenrenex.game.PlayerInfo;

/**
 * Tells the player info of every seat of the context, when it is built. The infos of a local match
 * do not change afterwards.
 */
public abstract class PlayerInfoTracker {

	protected PlayerInfoTracker(ControllerContext context) {
		int count = context.getModel().getPlayerCount();
		for (int seat = 0; seat < count; seat++) {
			// Runs inside this constructor, before subclass fields are initialized, so
			// playerInfoChanged must not rely on fields the subclass sets in declarations or in
			// its constructor.
			playerInfoChanged(seat, context.getPlayerInfo(seat));
		}
	}

	public abstract void playerInfoChanged(int playerIndex, PlayerInfo player);

	/**
	 * Stops tracking; nothing is tracked after the constructor.
	 */
	public void stop() {
	}

}
