package org.fenrenex.games.card.hearts;

import org.fenrenex.game.model.HiddenModelImpl;

/**
 * Hidden part of the hearts model; it holds no data of its own.
 */
public class HeartsHiddenModel extends HiddenModelImpl {

	private static final long serialVersionUID = 460535479522226002L;

	/**
	 * The options are not used; this model holds no state of its own.
	 */
	public HeartsHiddenModel(HeartsOptions options) {

	}

	/** For deserialization */
	public HeartsHiddenModel() {
	}

}
