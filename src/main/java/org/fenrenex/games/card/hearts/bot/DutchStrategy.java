/*
 * Dutch-variant card chooser. Above level 70 it first asks the inherited moonshot logic for a
 * card. Otherwise it records whether the spades situation is risky, then leads or follows
 * depending on whether the leader has played yet.
 */
package org.fenrenex.games.card.hearts.bot;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Suit;
import org.fenrenex.games.card.hearts.HeartsModel;

public class DutchStrategy extends MoonShooterPlayer {

	public DutchStrategy(HeartsModel model, HeartsKnowledge knowledge) {
		super(model, knowledge);
	}

	@Override
	protected Card pickCard(Cards legal) {

		log("legal cards: " + legal + ", knowledge: " + knowledge);

		if (level > 70) {
			log("level > 70 -> investigate moonshot");
			Card moonCard = selectMoonCard(seat);
			if (moonCard != null) {
				log("conclusion: keep moon option open: " + moonCard);
				return moonCard;
			}
			else {
				log("conclusion: no moonshot");
			}
		}

		spadesProblem = hasSpadesProblem(legal);
		if (!spadesProblem)
			log("geen spadesproblem");
		Cards tableCards = new Cards(model.getTableCards());
		// Table cards are indexed by seat, so a null at the leader's seat means nobody has played
		// to this trick yet.
		Card leadCard = tableCards.get(model.getLeader());

		if (leadCard == null) {
			log("lead Trick");
			return leadTrick(legal);
		}
		log("follow trick");
		return followTrick(legal, tableCards, model.getLeader(), leadCard);
	}

	@Override
	protected Card voidMinorSuit(Cards legal) {
		log("void minor suit");
		Card card = dumpSuit(legal, Suit.DIAMONDS);
		if (card != null) {
			log("trying to void minor suit with %s", card);
			return card;
		}
		log("void minor suit failed");
		return null;
	}

}
