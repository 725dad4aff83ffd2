/*
 * Builds the 52 canonical cards once in a static table, plus the suitless face-down card, so cards
 * can be compared with == and looked up by suit and face ordinals. The named constants read from
 * that table. getIndex and toString give a compact number and a short text for each card.
 */
package org.fenrenex.card;

import java.io.Serializable;

/**
 * A playing card. Instances are canonical: there is one per suit and face, plus {@link #HIDDEN}.
 */
public final class Card implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Rank text by face ordinal. */
    public static final String[] FACE_TEXT = { "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "J", "Q", "K", "A" };

    /** All cards, indexed by suit and face ordinal. */
    public static final Card[][] BY_SUIT_AND_RANK = new Card[4][13];

    static {
        // Static initializers run in text order, so the table must be filled here before the named
        // constants below call of(), which would otherwise return null.
        for (Suit suit : Suit.values()) {
            for (Face face : Face.values()) {
                BY_SUIT_AND_RANK[suit.ordinal()][face.ordinal()] = new Card(suit, face);
            }
        }
    }

    /** The face-down card: no suit, no face. */
    public static final Card HIDDEN = new Card(null, null);

    public static final Card JACK_OF_SPADES = of(Suit.SPADES, Face.JACK);
    public static final Card QUEEN_OF_SPADES = of(Suit.SPADES, Face.QUEEN);
    public static final Card KING_OF_SPADES = of(Suit.SPADES, Face.KING);
    public static final Card ACE_OF_SPADES = of(Suit.SPADES, Face.ACE);
    public static final Card TWO_OF_HEARTS = of(Suit.HEARTS, Face.TWO);
    public static final Card THREE_OF_HEARTS = of(Suit.HEARTS, Face.THREE);
    public static final Card FOUR_OF_HEARTS = of(Suit.HEARTS, Face.FOUR);
    public static final Card JACK_OF_HEARTS = of(Suit.HEARTS, Face.JACK);
    public static final Card QUEEN_OF_HEARTS = of(Suit.HEARTS, Face.QUEEN);
    public static final Card KING_OF_HEARTS = of(Suit.HEARTS, Face.KING);
    public static final Card ACE_OF_HEARTS = of(Suit.HEARTS, Face.ACE);
    public static final Card KING_OF_DIAMONDS = of(Suit.DIAMONDS, Face.KING);
    public static final Card ACE_OF_DIAMONDS = of(Suit.DIAMONDS, Face.ACE);
    public static final Card TWO_OF_CLUBS = of(Suit.CLUBS, Face.TWO);
    public static final Card JACK_OF_CLUBS = of(Suit.CLUBS, Face.JACK);
    public static final Card QUEEN_OF_CLUBS = of(Suit.CLUBS, Face.QUEEN);
    public static final Card KING_OF_CLUBS = of(Suit.CLUBS, Face.KING);
    public static final Card ACE_OF_CLUBS = of(Suit.CLUBS, Face.ACE);

    private static Card of(Suit suit, Face face) {
        return BY_SUIT_AND_RANK[suit.ordinal()][face.ordinal()];
    }

    private final Suit suit;

    private final Face face;

    private Card(Suit suit, Face face) {
        this.suit = suit;
        this.face = face;
    }

    public Suit getSuit() {
        return suit;
    }

    public Face getFace() {
        return face;
    }

    /**
     * Returns 13 * suit ordinal + face ordinal (0..51), or -1 for {@link #HIDDEN}.
     */
    public int getIndex() {
        // Example: the king of diamonds is 13 * 2 + 11 = 37, and the ace of clubs is 51.
        return suit == null ? -1 : 13 * suit.ordinal() + face.ordinal();
    }

    @Override
    public String toString() {
        // Face text followed by the first letter of the suit name: the ten of hearts gives 10H and
        // the queen of clubs gives QC.
        return suit == null ? "??" : FACE_TEXT[face.ordinal()] + suit.name().charAt(0);
    }
}
