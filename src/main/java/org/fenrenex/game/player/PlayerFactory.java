/*
 * Creates the player for one seat of a model of type M.
 */
package org.fenrenex.game.player;

import org.fenrenex.game.PlayerInfo;

/**
 * Builds a player for a seat of a model.
 */
public interface PlayerFactory<M> {

	GamePlayer createPlayer(M model, int player, PlayerInfo info);

}
