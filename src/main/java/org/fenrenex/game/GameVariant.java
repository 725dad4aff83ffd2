/*
 * A rules variant identified by a numeric id, with its seat count and target score.
 */
package org.fenrenex.game;

/**
 * A variant of a game's rules.
 */
public interface GameVariant {

	long getId();

	int getPlayerCount();

	/** The score at which the match ends or, in a variant that counts back down, turns. */
	int getGameEndScore();

}
