/*
 * Base for the rule-of-thumb card choosers. A subclass implements chooseCard, and the helpers here
 * read a hand from the model, filter it through HeartsRules and pick cards by face. The model and
 * knowledge are fixed at construction, and the seat is taken from the knowledge object. Subclasses
 * may store the result of hasSpadesProblem in spadesProblem.
 */
package org.fenrenex.games.card.hearts.bot;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Suit;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsRules;

public abstract class BaseStrategy {

	protected HeartsModel model;

	protected HeartsKnowledge knowledge;

	protected int seat;

	protected HeartsRules rules;

	/**
	 * Stays false until a subclass stores the result of hasSpadesProblem here.
	 */
	protected boolean spadesProblem = false;

	public BaseStrategy(HeartsModel model, HeartsKnowledge knowledge) {
		this.model = model;
		this.knowledge = knowledge;
		this.rules = new HeartsRules(model);
		this.seat = knowledge.getSeat();
	}

	/**
	 * The message is a String.format pattern, so a literal percent sign in it must be doubled.
	 */
	protected void log(String message, Object... parameters) {
		System.err.println(String.format(message, parameters));
	}

	/**
	 * Uses the seat argument rather than the field, and keeps the hand's order for the playable
	 * cards.
	 */
	public Cards legalCards(int seat) {
		Cards legal = new Cards();
		Cards myCards = model.getCards(seat);
		for (int i = 0; i < myCards.size(); i++) {
			Card card = myCards.get(i);
			if (rules.isPlayableCard(card))
				legal.add(card);
		}
		return legal;
	}

	/**
	 * Returns null for an empty set. When isHigherFace is false both ways, the later card replaces the
	 * earlier one.
	 */
	public Card lowestCard(Cards legal) {
		Card cl = null;
		if (legal.size() == 0)
			return null;
		cl = legal.get(0);
		for (int i = 0; i < legal.size(); i++) {
			Card ci = legal.get(i);
			if (!HeartsRules.isHigherFace(ci.getFace(), cl.getFace()))
				cl = ci;
		}
		return cl;
	}

	/**
	 * Ties keep the earlier card, since only a strictly higher face replaces the current pick;
	 * null entries are skipped.
	 */
	public Card highestCard(Cards legal) {
		Card ch = null;
		if (legal.size() == 0)
			return null;
		ch = legal.get(0);
		for (int i = 0; i < legal.size(); i++) {
			Card ci = legal.get(i);
			if (ci == null)
				continue;
			if (HeartsRules.isHigherFace(ci.getFace(), ch.getFace()))
				ch = ci;
		}
		return ch;
	}

	public abstract Card chooseCard();

	/**
	 * Maps TWO to 0 up through ACE to 12; any other face throws with the card's text.
	 */
	protected int rankOf(Card card) {
		int rank;
		switch (card.getFace()) {
		case TWO:
			rank = 0;
			break;
		case THREE:
			rank = 1;
			break;
		case FOUR:
			rank = 2;
			break;
		case FIVE:
			rank = 3;
			break;
		case SIX:
			rank = 4;
			break;
		case SEVEN:
			rank = 5;
			break;
		case EIGHT:
			rank = 6;
			break;
		case NINE:
			rank = 7;
			break;
		case TEN:
			rank = 8;
			break;
		case JACK:
			rank = 9;
			break;
		case QUEEN:
			rank = 10;
			break;
		case KING:
			rank = 11;
			break;
		case ACE:
			rank = 12;
			break;
		default:
			throw new RuntimeException(String.valueOf(card));
		}
		return rank;
	}

	/**
	 * True only when the queen of spades is still among the knowledge's cards left, the legal set
	 * holds a spade, and the highest of those spades is above the jack by isHigherFace.
	 */
	protected boolean hasSpadesProblem(Cards legal) {
		if (!knowledge.getCardsLeft().contains(Card.QUEEN_OF_SPADES)) {
			log("schoppen vrouw niet meer in het spel");
			return false;
		}
		Cards mySpades = legal.filterSuit(Suit.SPADES);
		if (mySpades.size() == 0) {
			log("ik heb zelf geen schoppen");
			return false;
		}
		Card myHighestSpade = highestCard(mySpades);
		if (!HeartsRules.isHigherFace(myHighestSpade.getFace(), Card.JACK_OF_SPADES.getFace())) {
			log("mijn hoogste schoppen is de boer");
			return false;
		}

		return true;
	}

}
