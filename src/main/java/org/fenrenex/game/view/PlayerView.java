package org.fenrenex.game.view;

/**
 * The view of the game that one seat's player sees.
 */
public interface PlayerView extends GameView {
}
