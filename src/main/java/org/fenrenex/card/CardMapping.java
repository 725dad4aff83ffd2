/*
 * Decides how each card of a hand is displayed; the two shared mappings either pass cards through
 * unchanged or hide them.
 */
package org.fenrenex.card;

/**
 * Maps a card held in a hand to the card that is shown for it.
 */
public interface CardMapping {

    /** Shows every card as it is. */
    CardMapping FACE_UP = new CardMapping() {
        @Override
        public Card map(Card card) {
            return card;
        }
    };

    /** Shows every card face down; an empty slot stays empty. */
    CardMapping FACE_DOWN = new CardMapping() {
        @Override
        public Card map(Card card) {
            // Every real card becomes the same shared HIDDEN instance, so all hidden cards compare
            // equal with ==.
            return card == null ? null : Card.HIDDEN;
        }
    };

    Card map(Card card);

}
