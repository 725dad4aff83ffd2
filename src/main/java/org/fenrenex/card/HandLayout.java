/*
 * Computes start positions along one axis for a row of cards. It narrows the spacing to fit unless
 * overlap is allowed, then centres the whole row in the span.
 */
package org.fenrenex.card;

/**
 * Places the cards of a hand along one axis: evenly spaced, centred in the given length.
 */
public class HandLayout {

    /**
     * Returns the start of each card.
     * 
     * @param maxStep
     *            the largest distance between neighbouring cards
     * @param overlap
     *            true to keep the step at maxStep even where the cards then leave the length;
     *            false to narrow the step until the cards fit
     */
    public int[] place(int count, int start, int length, int cardLength, int maxStep,
            boolean overlap) {
        int step = maxStep;
        if (!overlap && count > 1) {
            // Example: 4 cards of length 60 in a span of 300 with maxStep 100 get step min(100,
            // 240 / 3) = 80. The clamp at 0 covers a card longer than the span.
            step = Math.max(0, Math.min(maxStep, (length - cardLength) / (count - 1)));
        }
        // Centres the row: in the example, first = (300 - 60 - 240) / 2 = 0, giving 0, 80, 160,
        // 240. With overlap the step stays 100 and the row starts at -30.
        int first = start + (length - cardLength - step * (count - 1)) / 2;
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            result[i] = first + i * step;
        }
        return result;
    }

}
