/*
 * Depth-first search over trick play from a TrickState. For each player in turn it tries every
 * card returned by nextCandidates and keeps the line that maximises that player's own entry in the
 * score arrays returned by evaluate. Subclasses supply beats and evaluate and may override
 * nextCandidates, advanceTrick and createState. solve resets the counters and per-card results and
 * then recurses through search and playCard. Each play copies the parent into a preallocated
 * per-depth scratch state and mutates only that copy. Each root card's score for the player to
 * move is recorded and read back through getBestTricks.
 */
package org.fenrenex.card.bitmask.solver;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.bitmask.CardBitMap;
import org.fenrenex.card.bitmask.CardNormalizer;

public abstract class TrickSearch {

   /**
    * search calls made during the last solve.
    */
   private long nodeCount;

   /**
    * Root card with the best score for the player to move in the last solve.
    */
   private long bestCard;

   /**
    * Absolute trick count at which play stops and the position is evaluated.
    */
   private int maxTricks;

   /**
    * Score for the player to move of each root card, by bit index; MIN_VALUE for cards not tried.
    */
   private final int[] bestTricksByCard = new int[52];

   private final CardBitMap cardMap;

   private final int playerCount;

   /**
    * One scratch state per play depth, reused across siblings; 56 levels bound the depth of play.
    */
   private final TrickState[] states;

   private final int[] bestByPlayer;

   private int leafCount;

   public TrickSearch(CardBitMap cardMap, int playerCount) {
      this.cardMap = cardMap;
      this.playerCount = playerCount;
      states = new TrickState[56];
      for (int i = 0; i < states.length; i++) {
         states[i] = createState(playerCount);
      }
      bestByPlayer = new int[playerCount];
   }

   protected TrickState createState(int playerCount) {
      return new TrickState(playerCount);
   }

   /**
    * If the player to move is not the leader, the cards already played are replayed in seat order:
    * the leader's card wins first, and each later card takes over only if it beats the current
    * winner. With 4 players, leader 2 and current 1, players 3 and 0 are checked.
    */
   public TrickState initialState(SolverState state, Cards[] hands, Cards trick) {
      int leader = state.getStarter();
      int current = state.getCurrent();
      TrickState result = createState(playerCount);
      result.setLeader(leader);
      result.setCurrent(current);
      if (hands != null) {
         for (int i = 0; i < playerCount; i++) {
            result.setHandAt(i, toMask(hands[i]));
         }
      }
      if (current != leader) {
         result.setWinCard(cardMap.toBit(trick.get(leader)));
         result.setWinner(leader);
         for (int player = (leader + 1) % playerCount; player != current; player++, player %= playerCount) {
            // Check if beats
            long card = cardMap.toBit(trick.get(player));
            if (beats(card, result.getWinCard())) {
               result.setWinCard(card);
               result.setWinner(player);
            }
         }

      }
      return result;
   }

   public long toMask(Cards cards) {
      long mask = 0L;
      for (Card card : cards) {
         mask |= cardMap.toBit(card);
      }
      return mask;
   }

   protected abstract boolean beats(long card, long winCard);

   public Cards toCards(long mask) {
      return SolverState.bitsToCards(mask, cardMap);
   }

   /**
    * Evaluate state.
    */
   protected abstract int[] evaluate(TrickState state);

   /**
    * maxTricks is compared with the state's absolute trick count, not with a count relative to the
    * start. Returns the score array of the line chosen at the root.
    */
   public int[] solve(TrickState state, int maxTricks) {
      nodeCount = 0L;
      leafCount = 0;

      this.maxTricks = maxTricks;

      for (int i = 0; i < playerCount; i++) {
         bestByPlayer[i] = Integer.MIN_VALUE;
      }

      for (int i = 0; i < 52; i++) {
         bestTricksByCard[i] = Integer.MIN_VALUE;
      }

      int[] result = search(0, state);

      return result;
   }

   /**
    * Returns the score array of the line that is best for the player to move; on equal scores the
    * lower-bit card is kept because the comparison is strict.
    */
   private int[] search(int nest, TrickState state) {
      nodeCount++;

      long allowed = nextCandidates(state);

      int player = state.getCurrent();

      // The player to move must have a candidate card.
      assert allowed != 0L;

      int bestScore = Integer.MIN_VALUE;
      int[] maxResult = null;

      while (allowed != 0L) {
         long card = lowestBit(allowed);
         allowed &= ~card;

         TrickState inner = states[nest];
         // Playing into a copy leaves the parent state unchanged for the next sibling card.
         inner.copyFrom(state);

         int[] result = playCard(nest, inner, card);

         if (nest == 0) {
            bestTricksByCard[CardNormalizer.bitIndex(card)] = result[player];
         }

         if (result[player] > bestScore) {
            bestScore = result[player];
            if (nest == 0) {
               bestCard = card;
            }
            if (result[player] > result[player]) {
               result[state.getCurrent()] = result[player];
            }
            maxResult = result;
         }
      }

      assert maxResult != null;

      return maxResult;
   }

   /**
    * The first card of a trick always takes the lead; a later card becomes the winner only if it
    * beats the current winning card. The given state is mutated.
    */
   protected int[] playCard(int nest, TrickState state, long card) {
      int player = state.getCurrent();
      if (state.getLeader() == state.getCurrent() || beats(card, state.getWinCard())) {
         state.setWinner(player);
         state.setWinCard(card);
      }
      long mask = ~card;
      state.setHandAt(player, state.getHand(player) & mask);
      state.setRemaining(state.getRemaining() & mask);
      player++;
      player %= playerCount;
      int[] result;
      // The turn returns to the leader, so every player has played and the trick is complete.
      if (player == state.getLeader()) {
         advanceTrick(state);
         int winner = state.getWinner();
         // Stops when the trick winner has no cards left or when the trick limit is reached.
         if (state.getHand(winner) == 0L || state.getTrickCount() >= maxTricks) { // Done
            result = evaluate(state);
            leafCount++;
         } else { // Start next trick
            state.setLeader(winner);
            state.setCurrent(winner);
            // Cleared so the next trick's first card becomes the winning card.
            state.setWinCard(0L);
            result = search(nest + 1, state);
         }
      } else { // Same trick
         state.setCurrent(player);
         // Diagnostic output when the next player has no card; the search that follows expects at
         // least one.
         if (state.getHand(player) == 0L)
            System.err.println("state: " + describeState(state));
         result = search(nest + 1, state);
      }

      return result;
   }

   /**
    * Hook that runs after each completed trick; the default only counts it.
    */
   protected void advanceTrick(TrickState state) {
      state.setTrickCount(state.getTrickCount() + 1);
   }

   /**
    * By default any card in the hand may be played.
    */
   protected long nextCandidates(TrickState state) {
      return state.getHand(state.getCurrent());
   }

   protected long lowestBit(long mask) {
      return mask & (-mask);
   }

   public long getNodeCount() {
      return nodeCount;
   }

   public int getBestTricks(int cardIndex) {
      return bestTricksByCard[cardIndex];
   }

   public String describeState(TrickState state) {
      StringBuilder s = new StringBuilder();
      s.append("hands=");
      for (int i = 0; i < playerCount; i++) {
         s.append(toCards(state.getHand(i)));
         s.append(",");
      }
      s.append(" leader=");
      s.append(state.getLeader());
      s.append(", cur=");
      s.append(state.getCurrent());
      s.append(", winner=");
      s.append(state.getWinner());
      s.append(", winCard=");
      s.append(cardMap.toCard(state.getWinCard()));
      s.append(", trick=");
      s.append(state.getTrickCount());
      s.append(", left=");
      s.append(toCards(state.getRemaining()));
      s.append(", maxTricks=");
      s.append(maxTricks);
      return s.toString();
   }

}
