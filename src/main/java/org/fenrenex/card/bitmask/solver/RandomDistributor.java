/*
 * Builds random deals of candidate cards and hands each successful one to the listener until
 * isDone reports completion. distribute removes each exactly-known hand's cards from the other
 * players' candidates, then repeats attempts. Each attempt resets the per-player arrays and calls
 * tryAssign, which deals one random candidate card at a time to players in seat order, starting
 * from a random seat. An attempt fails as soon as a player who still needs cards has no candidates
 * left. The same assigned array is reused for every deal, so a listener must copy any values it
 * keeps. The work arrays have four slots.
 */
package org.fenrenex.card.bitmask.solver;

import org.fenrenex.card.Cards;
import org.fenrenex.card.bitmask.CardBitMap;
import org.fenrenex.util.RandomGenerator;

/**
 * Random card distributor for non-endgame.
 *
 */
public class RandomDistributor implements CardDistributor {

   private final CardBitMap cardMap;

   private final RandomGenerator random;

   /**
    * Cards dealt to each player in the current attempt.
    */
   private final long[] assigned;

   /**
    * Cards each player still needs in the current attempt.
    */
   private final long[] remaining;

   /**
    * Each player's candidates that have not yet been dealt to anyone.
    */
   private final long[] possible;

   /**
    * Kept equal to the bit count of possible as cards are removed.
    */
   private final int[] possibleCounts;

   /**
    * Number of successful deals reported so far.
    */
   private int assignedCount;

   private int targetCount;

   private int playerCount;

   public RandomDistributor(CardBitMap cardMap, long seed) {
      this.cardMap = cardMap;
      random = new RandomGenerator(seed);
      assigned = new long[4];
      remaining = new long[4];
      possible = new long[4];
      possibleCounts = new int[4];
   }

   protected boolean isDone() {
      return assignedCount >= targetCount;
   }

   @Override
   public void distribute(SolverState state, DistributionListener listener) {
      // Throws if any hand has fewer candidates than the cards it must hold.
      state.validate();
      playerCount = state.getPlayerCount();
      long[] possibleCards = new long[playerCount];
      for (int i = 0; i < playerCount; i++) {
         possibleCards[i] = state.getHand(i);
      }

      long total = 0L;

      for (int i = 0; i < playerCount; i++) {
         long hand = possibleCards[i];
         int count = Long.bitCount(hand);
         // A hand with exactly as many candidates as cards it needs is known, so none of its cards
         // can belong to anyone else.
         if (count == state.remainingCards(i)) {
            for (int j = 0; j < playerCount; j++) {
               if (j != i) {
                  possibleCards[j] &= ~hand;
               }
            }
         }
         total |= possibleCards[i];
      }

      assignedCount = 0;

      while (!isDone()) {

         int remainingCount = 0;

         // Set up data for try
         for (int i = 0; i < playerCount; i++) {
            assigned[i] = 0L;
            remaining[i] = state.remainingCards(i);
            // assigned was just cleared, so each attempt starts from the full pruned candidate
            // set.
            possible[i] = possibleCards[i] & ~assigned[i];
            possibleCounts[i] = Long.bitCount(possible[i]);
            remainingCount += remaining[i];
         }

         // Check consistency
         int possibleCount = Long.bitCount(total);
         // Too few candidate cards for all open slots ends distribution without reporting any
         // deal.
         if (possibleCount < remainingCount) {
            // Hopeless, no distributions are possible
            System.err.println("WARNING: cannot fulfill any distributions");
            return;
         }

         // Failed attempts are not counted and the loop simply retries.
         if (tryAssign()) {
            listener.acceptDistribution(assigned);
            assignedCount++;
         }

      }
   }

   private boolean tryAssign() {
      // A random starting seat spreads the first picks over all players.
      int player = random.nextInt(playerCount);
      // Number of times a player needing no more cards was skipped
      int skipped = 0;
      while (true) {
         // When skipped reaches playerCount the attempt counts as a success.
         if (remaining[player] == 0 && skipped < playerCount) {
            skipped++;
            player++;
            player %= playerCount;
            continue;
         }

         if (skipped == playerCount) { // Done, success
            return true;
         } else if (possible[player] == 0L) {
            return false;
         } else {
            // Picks a uniformly random candidate by rank among the player's remaining candidates.
            int index = random.nextInt(possibleCounts[player]);
            long mask = selectBit(possible[player], index);
            assigned[player] |= mask;
            remaining[player] -= 1;
            // Removes the dealt card from every player's candidates and keeps their counts in
            // step.
            for (int i = 0; i < playerCount; i++) {
               if ((possible[i] & mask) != 0L) {
                  possible[i] &= ~mask;
                  possibleCounts[i]--;
               }
            }
            player++;
            player %= playerCount;
         }
      }
   }

   /**
    * Besides formatting, checks that each stored candidate count matches its mask and throws on a
    * mismatch.
    */
   public String toString() {
      StringBuilder s = new StringBuilder("RandomCardDistributor[");
      s.append("assigned=");
      for (int i = 0; i < playerCount; i++) {
         if (i != 0)
            s.append('/');
         s.append(SolverState.bitsToCards(assigned[i], cardMap));
         s.append(" of ");
         s.append(remaining[i]);
      }
      s.append(",possible=");
      for (int i = 0; i < playerCount; i++) {
         if (i != 0)
            s.append('/');
         Cards possibleCards = SolverState.bitsToCards(possible[i], cardMap);
         s.append(possibleCards);
         if (possibleCounts[i] != possibleCards.size()) {
            throw new RuntimeException("count mismatch: " + possibleCounts[i] + " != " + possibleCards.size());
         }
      }
      return s.toString();
   }

   /**
    * Clears the lowest bit index times, then isolates the new lowest bit. For 0b10110 with index 1
    * this gives 0b00100; an index at or past the bit count gives 0.
    */
   private long selectBit(long mask, int index) {
      for (int i = 0; i < index; i++) {
         mask = mask & (mask - 1L);
      }
      return mask & (-mask);
   }
}
