/*
 * Declaration order sets the ordinals used by Card's lookup table and by CardComparator's suit
 * order.
 */
package org.fenrenex.card;

/**
 * The four suits. The order fixes the card index layout (see {@link Card#getIndex()}).
 */
public enum Suit {
    SPADES, HEARTS, DIAMONDS, CLUBS
}
