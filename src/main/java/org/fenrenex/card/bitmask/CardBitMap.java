package org.fenrenex.card.bitmask;

import org.fenrenex.card.Card;

/**
 * Interface for card to bitmask and back.
 *
 */
public interface CardBitMap {

   /**
    * Implementations return a one-bit mask, so card sets combine with OR.
    */
   public long toBit(Card card);

   public Card toCard(long cardMask);

}
