/*
 * Maps each card to a bit index by numbering four suits' cards in consecutive blocks: the first
 * suit's cards start at 0 and each later suit follows the block before it. toBit and cardAt invert
 * each other because both use the same block sizes.
 */
package org.fenrenex.card.bitmask;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Suit;

/**
 * Numbers cards suit by suit: the first, second, third and fourth suit, each block after the
 * previous one.
 */
public class CardNormalizer implements CardBitMap {

   private Suit firstSuit;

   private Cards[] cardsBySuit;

   private int firstCount;

   private Cards firstCards;

   private Suit secondSuit;

   private int secondCount;

   private Cards secondCards;

   private Suit thirdSuit;

   private int thirdCount;

   private Cards thirdCards;

   private Suit fourthSuit;

   private Cards fourthCards;

   /**
    * Adds the card's position in its suit's list to the sizes of all earlier blocks. With 13 cards
    * in each of the first two blocks, a third-suit card at position 2 gets 2 + 13 + 13 = 28. A
    * first-suit card keeps its position.
    */
   public int toIndex(Card card) {
      Suit s = card.getSuit();
      int i = cardsBySuit[s.ordinal()].indexOf(card);
      if (i == -1)
         throw new IllegalArgumentException("not in card set: " + card);

      if (s == secondSuit) {
         i += firstCount;
      } else if (s == thirdSuit) {
         i += firstCount + secondCount;
      } else if (s == fourthSuit) {
         i += firstCount + secondCount + thirdCount;
      }

      return i;
   }

   public long toBit(Card card) {
      int i = toIndex(card);
      return 1L << i;
   }

   public final static int bitIndex(long mask) {
      return Long.numberOfTrailingZeros(mask);
   }

   /**
    * Only the lowest set bit is used, so a mask holding several cards yields its lowest card.
    */
   public Card toCard(long mask) {
      int i = bitIndex(mask);
      return cardAt(i);
   }

   /**
    * Subtracts each block size in turn until the index falls inside a block. With blocks of 13,
    * index 28 becomes 15 and then 2, which is read from the third block.
    */
   public Card cardAt(int i) {
      if (i < firstCount)
         return firstCards.get(i);
      i -= firstCount;
      if (i < secondCount)
         return secondCards.get(i);
      i -= secondCount;
      if (i < thirdCount)
         return thirdCards.get(i);
      i -= thirdCount;
      return fourthCards.get(i);
   }

   @Override
   public String toString() {
      return "CardNormalizer[" + firstSuit + "=" + firstCards + "/" + secondSuit + "=" + secondCards + "/" + thirdSuit + "=" + thirdCards + "/"
            + fourthSuit + "=" + fourthCards + "]";
   }

}
