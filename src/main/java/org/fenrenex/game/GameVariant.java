package org.fenrenex.game;

/**
 * A variant of a game's rules.
 */
public interface GameVariant {

	long getId();

	int getPlayerCount();

}
