/*
 * Card faces, ordered so that ordinals and compareTo follow rank.
 */
package org.fenrenex.card;

/**
 * Card faces in ascending rank.
 */
public enum Face {
    TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE;

    /**
     * Returns the face one rank below this one.
     */
    public Face lower() {
        // TWO has no lower face: index -1 makes this throw ArrayIndexOutOfBoundsException.
        return values()[ordinal() - 1];
    }
}
