/*
 * Draws one card as a rounded rectangle sized by the shared CardSize. Card.HIDDEN gives a back;
 * any other card gives a face with the rank and a small suit in the top left corner and a large
 * suit lower right of centre, coloured by suit. Layer and z order are kept for the group that
 * draws the sprites. A sprite without a card is neither drawn nor hit.
 */
package org.fenrenex.android.card;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.fenrenex.android.text.Sprite;
import org.fenrenex.card.Card;
import org.fenrenex.card.Suit;

/**
 * A card on the table: face up a white rounded rectangle with rank and suit (red hearts and
 * diamonds, black spades and clubs), face down ({@link Card#HIDDEN}) a blue one; nothing when
 * it has no card. Sprites of a group are drawn by layer, then by z order.
 */
public class CardSprite extends Sprite {

    /**
     * Indexed by Suit ordinal, so the order of the symbols must follow the Suit enum.
     */
    private static final String[] SUITS = { "\u2660", "\u2665", "\u2666", "\u2663" };

    /**
     * One Paint for every sprite. draw sets each style, colour, stroke width and text size before
     * using it and resets fake bold at the end, so no state carries between cards. Because the
     * paint is shared, drawing must stay on one thread.
     */
    private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final CardSize size;

    private Card card;

    private int layer;

    private int zOrder;

    public CardSprite(CardSize size) {
        this.size = size;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public int getLayer() {
        return layer;
    }

    /** Layer 0 is the hand; a card being dragged or raised is drawn above it. */
    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    @Override
    public int getWidth() {
        // Read from CardSize at every call, so a new layout resizes all sprites at once.
        return size.getCardWidth();
    }

    @Override
    public int getHeight() {
        return size.getCardHeight();
    }

    @Override
    public boolean hitTest(int x, int y) {
        // A sprite without a card is never hit, so empty slots and trick areas take no touches.
        return card != null && super.hitTest(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        if (card == null) {
            return;
        }
        float x = getOrigin().x;
        float y = getOrigin().y;
        float w = getWidth();
        RectF rect = new RectF(x, y, x + w, y + getHeight());
        // The corner radius is a tenth of the width: 10 pixels on a card 100 wide.
        float radius = w / 10;
        PAINT.setStyle(Paint.Style.FILL);
        // Identity compare: only the HIDDEN constant draws a back.
        if (card == Card.HIDDEN) {
            PAINT.setColor(0xff2348a8);
            canvas.drawRoundRect(rect, radius, radius, PAINT);
            PAINT.setStyle(Paint.Style.STROKE);
            PAINT.setStrokeWidth(1);
            PAINT.setColor(0xffffffff);
            canvas.drawRoundRect(rect, radius, radius, PAINT);
            return;
        }
        // A fill and then a 1 pixel stroke over the same rectangle give the face an outline.
        PAINT.setColor(0xffffffff);
        canvas.drawRoundRect(rect, radius, radius, PAINT);
        PAINT.setStyle(Paint.Style.STROKE);
        PAINT.setStrokeWidth(1);
        PAINT.setColor(0xff808080);
        canvas.drawRoundRect(rect, radius, radius, PAINT);
        Suit suit = card.getSuit();
        boolean red = suit == Suit.HEARTS || suit == Suit.DIAMONDS;
        PAINT.setStyle(Paint.Style.FILL);
        PAINT.setColor(red ? 0xffd01818 : 0xff101010);
        PAINT.setFakeBoldText(true);
        // Rank and small suit in the top left corner, which stays visible in a fanned hand.
        float text = w * 0.3f;
        // Example: a card 100 wide uses 30 pixel text. The rank's baseline is 30 below the top and
        // the small suit's is 63, both 7 in from the left edge.
        PAINT.setTextSize(text);
        PAINT.setTextAlign(Paint.Align.LEFT);
        // Rank text comes from Card.FACE_TEXT, indexed by the face's ordinal.
        canvas.drawText(Card.FACE_TEXT[card.getFace().ordinal()], x + w * 0.07f, y + text, PAINT);
        canvas.drawText(SUITS[suit.ordinal()], x + w * 0.07f, y + text * 2.1f, PAINT);
        // On a card 100 wide the large suit is 55 pixels, centred 58 from the left, with its
        // baseline three quarters of the way down.
        PAINT.setTextSize(w * 0.55f);
        PAINT.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(SUITS[suit.ordinal()], x + w * 0.58f, y + getHeight() * 0.75f, PAINT);
        // Reset so the next use of the shared paint starts without fake bold.
        PAINT.setFakeBoldText(false);
    }

}
