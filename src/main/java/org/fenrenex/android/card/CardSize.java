/*
 * Computes a card height from the table and the grid steps a layout passes in, and derives the
 * width as two thirds of it. It also remembers the small cards setting it used, so a later change
 * of that setting can be detected.
 */
package org.fenrenex.android.card;

import android.graphics.Rect;

import org.fenrenex.android.option.Settings;

/**
 * The size of the cards on a table, with width to height 2:3, and the steps of a grid of cards
 * (a card and the gap to the next).
 */
public class CardSize {

    /**
     * Pixels between neighbouring cards; it is added to the card size to give the grid steps.
     */
    private static final int GAP = 4;

    private final Settings settings;

    /**
     * The setting seen by the last layout; isOutdated compares the current setting against it.
     */
    private boolean small;

    private int cardWidth;

    private int cardHeight;

    public CardSize(Settings settings) {
        this.settings = settings;
    }

    /**
     * Sizes the cards for the table. A card is at most 3/5 of yShift and 3/4 of xShift high, and
     * four rows of cards fit the table's height. Small cards (a setting) are 4/5 of that.
     */
    public void layout(Rect table, int xShift, int yShift) {
        small = settings.isSmallCards();
        // Example: a table 800 high, xShift 200 and yShift 300 give min(180, 150, 196) = 150, so
        // cards are 150 by 100, and with small cards 120 by 80. Integer division rounds down at
        // each step.
        int height = Math.min(Math.min(yShift * 3 / 5, xShift * 3 / 4), table.height() / 4 - GAP);
        if (small) {
            height = height * 4 / 5;
        }
        cardHeight = height;
        // Width follows from height, so the 2:3 ratio holds after the small cards cut too.
        cardWidth = height * 2 / 3;
    }

    /** True when the small cards setting changed since the last layout. */
    boolean isOutdated() {
        return small != settings.isSmallCards();
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public int getStepX() {
        return cardWidth + GAP;
    }

    public int getStepY() {
        return cardHeight + GAP;
    }

}
