/*
 * Serializable base of a match's options; it holds no state itself.
 */
package org.fenrenex.game.option;

import java.io.Serializable;

/**
 * The options a match is played with.
 */
public class GameOptions implements Serializable {

	private static final long serialVersionUID = 1L;

}
