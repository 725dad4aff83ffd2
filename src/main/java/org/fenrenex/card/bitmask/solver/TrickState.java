/*
 * Mutable position used by TrickSearch: a card mask per player, the leader and the player to move,
 * the current winner and winning card of the trick in progress, completed tricks, and the union of
 * unplayed cards. copyFrom overwrites every field from another state so scratch states can be
 * reused without allocation.
 */
package org.fenrenex.card.bitmask.solver;

public class TrickState {

   /**
    * Static counter of copyFrom calls, shared by all instances.
    */
   public static long copyCount = 0L;

   private int leader;

   private int current;

   private int winner;

   /**
    * Single-bit mask of the winning card so far, or 0 at the start of a trick.
    */
   private long winCard;

   private int trickCount;

   /**
    * Union of cards not yet played by anyone.
    */
   private long remaining;

   private final long[] hands;

   public TrickState(int playerCount) {
      hands = new long[playerCount];
   }

   /**
    * Copies as many hands as this state has, so the other state needs at least that many.
    */
   public void copyFrom(TrickState other) {
      setLeader(other.getLeader());
      setCurrent(other.getCurrent());
      setWinCard(other.getWinCard());
      setWinner(other.getWinner());
      int len = hands.length;
      for (int i = 0; i < len; i++) {
         hands[i] = other.hands[i];
      }
      setRemaining(other.getRemaining());
      setTrickCount(other.getTrickCount());
      copyCount++;
   }

   public int getLeader() {
      return leader;
   }

   public void setLeader(int leader) {
      this.leader = leader;
   }

   public int getCurrent() {
      return current;
   }

   public void setCurrent(int current) {
      this.current = current;
   }

   public int getWinner() {
      return winner;
   }

   public void setWinner(int winner) {
      this.winner = winner;
   }

   public long getWinCard() {
      return winCard;
   }

   public void setTrickCount(int trickCount) {
      this.trickCount = trickCount;
   }

   public void setWinCard(long winCard) {
      this.winCard = winCard;
   }

   public int getTrickCount() {
      return trickCount;
   }

   public long getRemaining() {
      return remaining;
   }

   public void setRemaining(long remaining) {
      this.remaining = remaining;
   }

   public long getHand(int i) {
      return hands[i];
   }

   public void setHandAt(int i, long cards) {
      hands[i] = cards;
   }

}
