/*
 * Maps a model, a seat number and player info to a PlayerView.
 */
package org.fenrenex.game.view;

import org.fenrenex.game.PlayerInfo;

/**
 * Builds the view of a seat's player.
 */
public interface ViewFactory<M> {

	PlayerView create(M model, int player, PlayerInfo info);

}
