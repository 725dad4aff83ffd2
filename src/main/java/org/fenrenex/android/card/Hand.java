/*
 * Keeps one seat's cards and a CardSprite per card in step, slot by slot, and lays them out inside
 * the bounds given by layout. setCards, setCard, removeCard and moveToFront change the two lists
 * together. refresh then asks the HandLayout for a coordinate per card along a row or a column,
 * places the sprites and the two labels, and applies the mapping to each card. A sprite lifted
 * above layer 0 keeps its drawn point through refresh, so a drag and a relayout can overlap. draw
 * paints the background, the sprites and the labels, in that order.
 */
package org.fenrenex.android.card;

import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.fenrenex.android.text.TextSprite;
import org.fenrenex.android.translate.DisplayUtil;
import org.fenrenex.card.Card;
import org.fenrenex.card.CardLocation;
import org.fenrenex.card.CardMapping;
import org.fenrenex.card.Cards;
import org.fenrenex.card.HandLayout;

/**
 * One seat's cards, with the seat's name and score labels. The sprite of a slot shows the card
 * the mapping makes of the slot's card. A hand wider than high is a row with the labels at its
 * left; otherwise a column with the labels on top.
 */
public class Hand extends SpriteGroup {

    private static final int GAP = 4;

    private final CardSize size;

    private final CardMapping mapping;

    private final Drawable background;

    /**
     * Parallel to the inherited sprites list: slot i of cards is drawn by sprite i. It holds the
     * model's cards, before the mapping is applied.
     */
    private final Cards cards = new Cards();

    private final TextSprite nameView;

    private final TextSprite scoreView;

    private final Rect bounds = new Rect();

    /**
     * The board's size; cards are placed only up to its right or bottom edge, even where the
     * bounds reach further.
     */
    private int boardWidth;

    private int boardHeight;

    private HandLayout layout = new HandLayout();

    /**
     * Percent of a card's width, or its height in a column: 25 on a card 100 wide gives a 25 pixel
     * step.
     */
    private int maxWidth = 25;

    private boolean overlap;

    /**
     * 0 means no fixed spacing; only a positive value replaces the maxWidth step.
     */
    private int spacing;

    public Hand(CardSize size, CardMapping mapping, Drawable background, int density) {
        this.size = size;
        this.mapping = mapping;
        this.background = background;
        nameView = new TextSprite(density, Align.LEFT);
        scoreView = new TextSprite(density, Align.LEFT);
        // Both labels share one size, scaled for the screen's density, so the score sits one font
        // height under the name.
        float textSize = DisplayUtil.scale(14, density);
        nameView.setTextSize(textSize);
        scoreView.setTextSize(textSize);
    }

    public void setLayout(HandLayout layout) {
        this.layout = layout;
    }

    /** The largest step between neighbouring cards, in percent of a card's width (height in a column). */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /** True to keep the step even where the cards then leave the hand's bounds. */
    public void setOverlap(boolean overlap) {
        this.overlap = overlap;
    }

    /** A fixed step between neighbouring cards in pixels, in place of the one of setMaxWidth. */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /** Places the hand in the bounds; cards are kept on the board. */
    public void layout(int left, int top, int right, int bottom, int boardWidth,
            int boardHeight) {
        bounds.set(left, top, right, bottom);
        this.boardWidth = boardWidth;
        this.boardHeight = boardHeight;
        // Runs refresh at once, so the new bounds apply without a further call.
        refresh();
    }

    public TextSprite getNameView() {
        return nameView;
    }

    TextSprite getScoreView() {
        return scoreView;
    }

    Point getCenter() {
        // A new Point each call, so callers may offset it, as CardTableView.showPassDirection
        // does.
        return new Point(bounds.centerX(), bounds.centerY());
    }

    /**
     * Lays the cards out again and shows each slot's card. A sprite being dragged (layer above
     * 0) keeps being drawn where it is.
     */
    public void refresh() {
        int width = size.getCardWidth();
        int height = size.getCardHeight();
        int labelHeight = nameView.getFontHeight();
        int n = cards.size();
        // A square hand counts as a row.
        boolean row = bounds.width() >= bounds.height();
        int[] places;
        if (row) {
            nameView.setPosition(bounds.left, bounds.centerY() - labelHeight);
            scoreView.setPosition(bounds.left, bounds.centerY());
            // The first card is one card width in from the left, leaving room for the labels. The
            // length passed runs up to the nearer of the hand's right edge and the board's.
            // Example: left 0, right 1200, board 1080 and a card 100 wide give start 100 and a
            // length of 980.
            int start = bounds.left + width;
            int step = spacing > 0 ? spacing : width * maxWidth / 100;
            places = layout.place(n, start, Math.min(bounds.right, boardWidth) - start, width,
                    step, overlap);
        } else {
            nameView.setPosition(bounds.left + GAP, bounds.top);
            scoreView.setPosition(bounds.left + GAP, bounds.top + labelHeight);
            // Cards start under two label lines plus GAP; for example, a font height of 30 gives a
            // start of top + 64.
            int start = bounds.top + 2 * labelHeight + GAP;
            int step = spacing > 0 ? spacing : height * maxWidth / 100;
            places = layout.place(n, start, Math.min(bounds.bottom, boardHeight) - start,
                    height, step, overlap);
        }
        for (int i = 0; i < n; i++) {
            // sprites holds at least n entries only after setCards has matched it to the cards.
            CardSprite sprite = sprites.get(i);
            sprite.setCard(mapping.map(cards.get(i)));
            // Later slots get higher z orders, so each card lies over the one before it.
            sprite.setZOrder(i);
            // Taken before setPosition, which moves the drawn point too, so a lifted card can be
            // put back where it is.
            Point origin = sprite.getOrigin();
            if (row) {
                // Centred across the row: bounds 200 high with cards 150 high give a top of
                // bounds.top + 25.
                sprite.setPosition(places[i], bounds.top + (bounds.height() - height) / 2);
            } else {
                sprite.setPosition(bounds.left + (bounds.width() - width) / 2, places[i]);
            }
            if (sprite.getLayer() > 0) {
                sprite.setOrigin(origin.x, origin.y);
            }
        }
    }

    public CardSprite getSprite(Card card) {
        // The card must be in the hand; indexOf looks it up among the model's cards, not the
        // mapped ones.
        return sprites.get(cards.indexOf(card));
    }

    /** Where the slot's card is drawn now. */
    public CardLocation getLocation(int slot) {
        Point origin = sprites.get(slot).getOrigin();
        return new CardLocation(origin.x, origin.y);
    }

    /** The hand's cards (the ones the mapping shows), live. */
    public Cards getCards() {
        return cards;
    }

    /**
     * Puts a card in a slot. A slot the hand no longer has is left alone: an animation that
     * ends may name a slot of a hand that has since been played from.
     */
    public void setCard(int slot, Card card) {
        if (slot < cards.size()) {
            cards.set(slot, card);
            // Only this sprite's card changes; places stay as they are.
            sprites.get(slot).setCard(mapping.map(card));
        }
    }

    /** Moves the slot's card to the end of the hand, on top of the others. */
    public void moveToFront(int slot) {
        // The same slot moves in both lists, so cards and sprites stay in step, and the card gets
        // the highest z order on the next refresh.
        cards.add(cards.remove(slot));
        sprites.add(sprites.remove(slot));
        refresh();
    }

    void setCards(Cards newCards) {
        cards.clear();
        cards.addAll(newCards);
        // Sprites are reused by index and only added or dropped at the end; new ones are blank
        // until refresh sets their cards and places. Nothing is placed here, which is why
        // CardTableView.setHand calls refresh itself when layout is enabled.
        while (sprites.size() < cards.size()) {
            sprites.add(new CardSprite(size));
        }
        while (sprites.size() > cards.size()) {
            sprites.remove(sprites.size() - 1);
        }
    }

    void removeCard(int slot) {
        cards.remove(slot);
        // refresh closes the gap, moving the later cards down one slot, which is why
        // CardTableView.playCard reads a slot's location before removing it.
        sprites.remove(slot);
        refresh();
    }

    @Override
    void draw(Canvas canvas) {
        // The background is sized to the bounds at each draw, so it follows a new layout without
        // further calls.
        background.setBounds(bounds);
        background.draw(canvas);
        // The labels are drawn after the sprites, so they lie over any card.
        super.draw(canvas);
        nameView.draw(canvas);
        scoreView.draw(canvas);
    }

}
