/*
 * Empty serializable base that a game extends with state hidden from every seat.
 */
package org.fenrenex.game.model;

import java.io.Serializable;

/**
 * Base of the hidden part of a game model: state no player may see.
 */
public class HiddenModelImpl implements Serializable {

	private static final long serialVersionUID = 1L;

}
