/*
 * Empty serializable base that a game extends with state every seat may see.
 */
package org.fenrenex.game.model;

import java.io.Serializable;

/**
 * Base of the public part of a game model: state every player may see.
 */
public class PublicModelImpl implements Serializable {

	private static final long serialVersionUID = 1L;

}
