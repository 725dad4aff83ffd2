/*
 * Holds one seat's hand and the cards it passes. The options constructor creates both lists empty,
 * and the getters return those same lists, which the controller changes directly.
 */
package org.fenrenex.games.card.hearts;

import org.fenrenex.card.Cards;
import org.fenrenex.game.model.PrivateModelImpl;

/**
 * Encapsulate player's own cards and the cards he passes.
 */
public class HeartsPrivateModel extends PrivateModelImpl {

	private static final long serialVersionUID = 1067268317107260873L;

	private Cards cards;

	private Cards passCards;

	public HeartsPrivateModel(HeartsOptions options) {
		this.cards = new Cards();
		this.passCards = new Cards();
	}

	/** For deserialization */
	public HeartsPrivateModel() {
	}

	public Cards getCards() {
		return cards;
	}

	public Cards getPassCards() {
		return passCards;
	}

}
