/*
 * Enumerates every deal of the undetermined cards that gives each player exactly the number of
 * cards they still need, and passes each complete deal to the listener. distribute first treats a
 * hand as fixed when its candidate count equals its need, removing those cards from everyone else.
 * It then walks the remaining candidate cards in ascending bit order: each card is either given to
 * a player who can hold it and still needs cards, or left with nobody. Recursion state lives in
 * arrays indexed by depth, with one level per card decided, and each level holds four player
 * slots.
 */
package org.fenrenex.card.bitmask.solver;

import java.util.Arrays;

/**
 * Card distributor for endgame.
 *
 */
public class ExactDistributor implements CardDistributor {

   /**
    * counts[depth][player] is how many more cards that player still needs at that depth.
    */
   private final int[][] counts;

   /**
    * Cards each player may still receive at each depth.
    */
   private final long[][] cardSets;

   /**
    * Cards assigned to each player so far at each depth.
    */
   private final long[][] fixedCards;

   private DistributionListener listener;

   private int playerCount;

   /**
    * Union of all undetermined candidate cards; the recursion walks only these bits.
    */
   private long allCards;

   public ExactDistributor() {
      counts = new int[53][4];
      cardSets = new long[53][4];
      fixedCards = new long[53][4];
   }

   @Override
   public void distribute(SolverState state, DistributionListener listener) {
      this.listener = listener;

      // Generate state
      playerCount = state.getPlayerCount();
      long[] possible = new long[playerCount];
      int[] counts = new int[playerCount];
      long[] fixed = new long[playerCount];

      for (int i = 0; i < playerCount; i++) {
         possible[i] = state.getHand(i);
         counts[i] = state.remainingCards(i);
         fixed[i] = 0L;
         // Hand is fully determined: its cards are final and it needs nothing more.
         if (Long.bitCount(possible[i]) == counts[i]) {
            fixed[i] = possible[i];
            possible[i] = 0L;
            counts[i] = 0;
         }
      }
      long allFixed = 0L;
      for (int i = 0; i < playerCount; i++)
         allFixed |= fixed[i];
      // A fully known hand's cards are no candidates for the other players.
      allCards = 0L;
      int sum = 0;
      for (int i = 0; i < playerCount; i++) {
         possible[i] &= ~allFixed;
         allCards |= possible[i];
         sum += counts[i];
      }

      // Fewer distinct candidate cards than open slots means no deal can exist.
      if (Long.bitCount(allCards) < sum)
         throw new RuntimeException("Oops, possible cards does not match card count: " + sum + " != " + Long.bitCount(allCards));

      long min;
      // Finds the lowest candidate bit, for example 0b100 for candidates 0b1100. If there are no
      // candidates, min shifts out to 0, and search then reports only the fixed hands, or nothing
      // if a slot is still open.
      for (min = 1; min != 0L; min <<= 1) {
         if ((allCards & min) != 0) {
            break;
         }
      }

      for (int i = 0; i < playerCount; i++) {
         this.counts[0][i] = counts[i];
         cardSets[0][i] = possible[i];
         fixedCards[0][i] = fixed[i];
      }

      search(0, min);
   }

   /**
    * Prunes a branch when any player has fewer candidates than needed or when the union of
    * candidates is smaller than the total need.
    */
   private void search(int nest, long min) {
      long candidates = 0L;
      int count = 0;
      for (int i = 0; i < playerCount; i++) {
         long set = cardSets[nest][i];
         int needed = counts[nest][i];
         int bits = Long.bitCount(set);
         if (bits < needed)
            return;
         candidates |= set;
         count += needed;
      }

      if (Long.bitCount(candidates) < count)
         return;

      if (count == 0) {
         // All slots are filled; the level's array is copied because deeper calls keep overwriting
         // it.
         listener.acceptDistribution(Arrays.copyOf(fixedCards[nest], playerCount));
         return;
      }

      // Keeps the candidates at or above min; with min = 0b100, min - 1 = 0b011 clears the bits
      // below it.
      long allowed = this.allCards & ~(min - 1);

      long bit = allowed & (-allowed);
      // Cards ran out while slots are still open, so this branch is a dead end.
      if (bit == 0L)
         return;

      long nextMin = bit << 1;

      // The chosen card is removed from every player's candidates at the next level because its
      // owner is now decided.
      long remain = ~bit;

      int inner = nest + 1;

      // Copies all four slots even when fewer players take part.
      for (int i = 0; i < 4; i++) {
         cardSets[inner][i] = cardSets[nest][i] & remain;
         counts[inner][i] = counts[nest][i];
         fixedCards[inner][i] = fixedCards[nest][i];
      }

      // Gives the card to each eligible player in turn and restores the next level afterwards, so
      // every player's branch starts from the same state.
      for (int i = 0; i < playerCount; i++) {
         int needed = counts[nest][i];
         long fixed = fixedCards[nest][i];
         if (needed > 0) {
            long set = cardSets[nest][i];
            if ((set & bit) != 0L) {
               counts[inner][i] = needed - 1;
               fixedCards[inner][i] = fixed | bit;
               search(inner, nextMin);
               counts[inner][i] = needed;
               fixedCards[inner][i] = fixed;
            }
         }
      }

      // Branch in which this card goes to nobody; this is possible because candidate sets can
      // exceed the cards needed.
      search(inner, nextMin);
   }

}
