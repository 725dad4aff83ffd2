/*
 * Three stages a model passes through, starting at NONE.
 */
package org.fenrenex.game.lifecycle;

/**
 * The stage a model is in: nothing started yet, a match between hands or a game (one hand).
 */
public enum Stage {
	NONE, MATCH, GAME
}
