/*
 * Immutable pixel position of a card's top left corner, fixed at construction.
 */
package org.fenrenex.card;

/**
 * Where a card is drawn on a table: the top left corner of the card, in pixels.
 */
public class CardLocation {

    private final int x;

    private final int y;

    public CardLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

}
