/*
 * Paints one CardDrawer mark for each given card in the local hand. Each mark starts a quarter
 * step up and left of that card's sprite center. It ends at the same x, at seat 0's hand origin
 * height lowered a quarter step.
 */
package org.fenrenex.android.games.hearts;

import android.graphics.Canvas;
import android.graphics.Point;

import org.fenrenex.android.card.CardSize;
import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.card.Hand;
import org.fenrenex.android.play.CanvasPainter;
import org.fenrenex.android.play.CardDrawer;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;

public class PassedCardsPainter implements CanvasPainter {

	private final HeartsTable game;
	private final Cards cards;
	
	public PassedCardsPainter(HeartsTable game, Cards cards) {
		this.game = game;
		this.cards = cards;
	}
	
	@Override
	public void paint(Canvas canvas) {
		HeartsTableView tableView = game.getTableView();
		Point handOrigin = tableView.getHandOrigin(0);
		CardSize cardSize = tableView.getCardSize();
		int dX = cardSize.getStepX();
		int dY = cardSize.getStepY();
		Point center = handOrigin;
		center.y += dY/4;
		Hand hand = tableView.getHand(0);
		for (Card card : cards) {
			CardSprite sprite = hand.getSprite(card);
			Point point = sprite.getCenter();
			point.x-=dX/4;
			point.y-=dY/4;
			// center keeps the y it was given before the loop; only its x is moved to each card's
			// start point.
			center.x=point.x;
			CardDrawer.draw(game.getActivity(), canvas, point, center);
		}
	}

}
