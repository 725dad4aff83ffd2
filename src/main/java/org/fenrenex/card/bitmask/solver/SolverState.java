/*
 * Describes a position for the solver: one card mask per player (candidate cards when a hand is
 * uncertain), the trick's starter, the player to move and the tricks left. From these it derives
 * how many cards each player must still hold. CardPlayer fills it, and the distributors read it to
 * size and check their deals.
 */
package org.fenrenex.card.bitmask.solver;

import org.fenrenex.card.Cards;
import org.fenrenex.card.bitmask.CardBitMap;

public class SolverState {

   private int tricksLeft;

   private int starter;

   private int current;

   private final CardBitMap cardMap;
   
   private final int playerCount;

   private final long[] hands;

   public SolverState(CardBitMap cardMap, int playerCount) {
      this.cardMap = cardMap;
      this.playerCount = playerCount;
      hands = new long[playerCount];
   }
   
   public int getPlayerCount() {
      return playerCount;
   }

   public long getHand(int i) {
      return hands[i];
   }

   public void setHand(int i, long hand) {
      hands[i] = hand;
   }

   public void setTricksLeft(int tricksLeft) {
      this.tricksLeft = tricksLeft;
   }

   public int getStarter() {
      return starter;
   }

   public void setStarter(int starter) {
      this.starter = starter;
   }

   public int getCurrent() {
      return current;
   }

   public void setCurrent(int current) {
      this.current = current;
   }

   /**
    * Players seated from the starter up to, but not including, the player to move have already
    * played to this trick and hold one card fewer. With 4 players, starter 1 and current 3:
    * players 1 and 2 hold tricksLeft - 1, and players 3 and 0 hold tricksLeft. Adding playerCount
    * keeps the modulo operand non-negative.
    */
   public int remainingCards(int playerIndex) {
      int diff = (playerIndex - starter + playerCount) % playerCount;
      int diffCur = (current - starter + playerCount) % playerCount;
      return diff < diffCur ? tricksLeft - 1 : tricksLeft;
   }

   /**
    * A hand may hold more candidates than it needs, but never fewer.
    */
   public void validate() {
      for (int i = 0; i < playerCount; i++) {
         int count = Long.bitCount(hands[i]);
         int remain = remainingCards(i);
         if (count < remain)
            throw new RuntimeException("impossible card count: " + count + " < " + remain);
      }
   }

   public String toString() {
      StringBuilder s = new StringBuilder();
      s.append("CardAIState[tricksLeft=");
      s.append(tricksLeft);
      s.append(",starter=");
      s.append(starter);
      s.append(",cur=");
      s.append(current);
      s.append(",pos=");

      for (int i = 0; i < playerCount; i++) {
         if (i > 0)
            s.append('/');
         s.append(bitsToCards(hands[i], cardMap));
      }

      return s.append("]").toString();
   }

   /**
    * Two's complement negation leaves only the lowest set bit.
    */
   public static long lowestBit(long mask) {
      return mask & (-mask);
   }

   /**
    * Converts bits in ascending order, one card per bit through the map.
    */
   public static Cards bitsToCards(long mask, CardBitMap cardMap) {
      Cards result = new Cards();
      while (mask != 0) {
         long bit = lowestBit(mask);
         mask &= ~bit;
         result.add(cardMap.toCard(bit));
      }
      return result;
   }

}
