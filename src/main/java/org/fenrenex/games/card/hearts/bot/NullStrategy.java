/*
 * Strategy that never picks a card: it returns null, so the caller falls back to its search.
 */
package org.fenrenex.games.card.hearts.bot;

import org.fenrenex.card.Card;
import org.fenrenex.games.card.hearts.HeartsModel;

public class NullStrategy extends BaseStrategy {

	public NullStrategy(HeartsModel model, HeartsKnowledge knowledge) {
		super(model, knowledge);
	}

	@Override
	public Card chooseCard() {
		return null;
	}

}
