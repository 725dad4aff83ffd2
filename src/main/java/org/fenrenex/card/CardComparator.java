/*
 * Sorts cards suit by suit in Suit declaration order, ordering faces within a suit up or down by
 * the flag. Both cards need a suit, so HIDDEN cannot be compared.
 */
package org.fenrenex.card;

import java.util.Comparator;

/**
 * Orders cards by suit, then by face (ascending, or descending when asked).
 */
public class CardComparator implements Comparator<Card> {

    private final boolean descending;

    public CardComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(Card a, Card b) {
        int bySuit = a.getSuit().compareTo(b.getSuit());
        if (bySuit != 0) {
            return bySuit;
        }
        int byFace = a.getFace().compareTo(b.getFace());
        return descending ? -byFace : byFace;
    }
}
