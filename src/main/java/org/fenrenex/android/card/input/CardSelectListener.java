package org.fenrenex.android.card.input;

/**
 * Told when the player plays a card of the local hand (hand 0).
 */
public interface CardSelectListener {

    /**
     * @param slot
     *            the card's index in the hand
     * @return true when the card was played, false when it is refused
     */
    boolean cardSelected(int slot);

}
