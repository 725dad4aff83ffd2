package org.fenrenex.game.lifecycle;

/**
 * The stage a model is in: nothing started yet, a match between hands, a game (one hand) or a
 * trick.
 */
public enum Stage {
	NONE, MATCH, GAME, TRICK
}
