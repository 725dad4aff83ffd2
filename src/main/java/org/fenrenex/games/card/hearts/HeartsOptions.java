package org.fenrenex.games.card.hearts;

import org.fenrenex.game.option.VariantOptions;

/**
 * Game options for hearts games. Currently this is just the game variant.
 */
public class HeartsOptions extends VariantOptions<HeartsVariant> {

	/**
	 * The chosen variant is held by the VariantOptions superclass.
	 */
	private static final long serialVersionUID = -1780251487549825594L;

}
