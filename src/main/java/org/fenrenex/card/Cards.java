/*
 * An ArrayList of canonical cards with deck builders, an in-place shuffle, dealing from the end,
 * and suit filters. Decks come out grouped by suit in Suit order with faces ascending, so dealing
 * without a shuffle starts with the ace of clubs. Suit queries skip null slots, which the size
 * constructor creates for seat-indexed tables.
 */
package org.fenrenex.card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.fenrenex.util.RandomGenerator;

/**
 * A list of cards: a deck, a hand, or table cards by seat (which may hold null slots).
 */
public class Cards extends ArrayList<Card> {

    private static final long serialVersionUID = 1L;

    public Cards() {
    }

    /**
     * Creates a list of n null slots.
     */
    public Cards(int n) {
        // The cast gives nCopies a Card element type, so the result fits the ArrayList<Card>
        // constructor.
        super(Collections.nCopies(n, (Card) null));
    }

    public Cards(Cards other) {
        super(other);
    }

    public Cards(Card... cards) {
        super(Arrays.asList(cards));
    }

    /**
     * Returns a new 52-card deck.
     */
    public static Cards createDeck() {
        return createDeck(Face.TWO);
    }

    /**
     * Returns a new 32-card deck, seven to ace.
     */
    public static Cards createShortDeck() {
        return createDeck(Face.SEVEN);
    }

    private static Cards createDeck(Face lowest) {
        Cards deck = new Cards();
        for (Card[] suit : Card.BY_SUIT_AND_RANK) {
            // Takes a subList from the lowest face's ordinal to 13: TWO (0) keeps 13 cards per
            // suit for 52 in all, and SEVEN (5) keeps 8 for 32.
            deck.addAll(Arrays.asList(suit).subList(lowest.ordinal(), suit.length));
        }
        return deck;
    }

    /**
     * Permutes the cards in place.
     */
    public void shuffle(RandomGenerator random) {
        // Each pass swaps position i with a position from random.nextInt(i + 1). The inner set
        // stores card i there and returns the card it displaced, which the outer set puts at i.
        for (int i = size() - 1; i > 0; i--) {
            set(i, set(random.nextInt(i + 1), get(i)));
        }
    }

    /**
     * Removes and returns the last card.
     */
    public Card deal() {
        // Takes from the end so no elements shift; on an empty list ArrayList throws
        // IndexOutOfBoundsException.
        return remove(size() - 1);
    }

    /**
     * Returns a new list of the cards of the suit, in order.
     */
    public Cards filterSuit(Suit suit) {
        Cards result = new Cards();
        for (Card card : this) {
            if (isOfSuit(card, suit)) {
                result.add(card);
            }
        }
        return result;
    }

    /**
     * Returns a new list of the cards not of the suit, in order.
     */
    public Cards notOfSuit(Suit suit) {
        Cards result = new Cards(this);
        result.removeSuit(suit);
        return result;
    }

    public int countSuit(Suit suit) {
        return filterSuit(suit).size();
    }

    public boolean containsSuit(Suit suit) {
        return countSuit(suit) > 0;
    }

    public boolean containsFace(Face face) {
        for (Card card : this) {
            if (card.getFace() == face) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every card of the suit.
     */
    public void removeSuit(Suit suit) {
        // Walks backwards so removing index i never moves a card that is still to be checked.
        for (int i = size() - 1; i >= 0; i--) {
            if (isOfSuit(get(i), suit)) {
                remove(i);
            }
        }
    }

    private static boolean isOfSuit(Card card, Suit suit) {
        return card != null && card.getSuit() == suit;
    }
}
