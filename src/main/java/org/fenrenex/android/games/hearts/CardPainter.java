/*
 * Paints a CardDrawer mark for the local player's card at cardIndex. The mark starts a quarter
 * step up and left of that card's sprite center and ends at seat 0's hand origin, lowered a
 * quarter vertical step.
 */
package org.fenrenex.android.games.hearts;

import android.graphics.Canvas;
import android.graphics.Point;

import org.fenrenex.android.card.CardSize;
import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.card.Hand;
import org.fenrenex.android.play.CanvasPainter;
import org.fenrenex.android.play.CardDrawer;

public class CardPainter implements CanvasPainter {

	private final HeartsTable game;
	private final int cardIndex;
	
	public CardPainter(HeartsTable game, int cardIndex) {
		this.game = game;
		this.cardIndex = cardIndex;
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
		CardSprite sprite = hand.getSprite(cardIndex);
		Point point = sprite.getCenter();
		point.x-=dX/4;
		point.y-=dY/4;
		CardDrawer.draw(game.getActivity(), canvas, point, center);

	}

}
