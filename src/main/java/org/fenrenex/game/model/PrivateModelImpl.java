/*
 * Empty serializable base that a game extends with one seat's state.
 */
package org.fenrenex.game.model;

import java.io.Serializable;

/**
 * Base of the private part of a game model: the state of one seat.
 */
public class PrivateModelImpl implements Serializable {

	private static final long serialVersionUID = 1L;

}
