/*
 * Options carrying the chosen variant; GameDescriptor.createOptions sets it right after creating
 * them, and it is null until something sets it.
 */
package org.fenrenex.game.option;

import org.fenrenex.game.GameVariant;

/**
 * Options that name the variant of the game.
 */
public class VariantOptions<V extends GameVariant> extends GameOptions {

	private static final long serialVersionUID = 1L;

	private V variant;

	public V getVariant() {
		return variant;
	}

	public void setVariant(V variant) {
		this.variant = variant;
	}

}
