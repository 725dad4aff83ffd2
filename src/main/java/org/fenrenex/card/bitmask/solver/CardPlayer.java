/*
 * Chooses a card for the player to move by sampling deals of the uncertain cards and solving each
 * deal with a subclass-supplied TrickSearch. chooseCard builds the initial SolverState and a
 * shared TrickState, then lets a distributor call acceptDistribution once per deal. Each call
 * loads the deal into the shared state, runs a depth-limited search, and adds every card's score
 * to per-card tallies. pickBestCard then returns the card with the highest score sum. The tallies
 * and counters are reset at the start of each chooseCard call.
 */
package org.fenrenex.card.bitmask.solver;

import java.util.Arrays;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.bitmask.CardBitMap;
import org.fenrenex.card.bitmask.CardNormalizer;
import org.fenrenex.util.RandomGenerator;

/**
 * Generic card player that uses sample based opponent modeling to support
 * opponent hands with uncertain content.
 * 
 * The sample limit bounds the total number of search nodes visited over all
 * sampled distributions.
 * 
 *
 */
public abstract class CardPlayer implements DistributionListener {

   /**
    * Per card bit index, across the samples of one chooseCard call: how many samples scored the
    * card, and the sum of those scores.
    */
   private final int[] playCounts;

   private final int[] scoreSums;

   private CardBitMap cardMap;

   private TrickSearch search;

   private TrickState state;

   /**
    * Number of deals accepted during the current chooseCard call; acts as a second stop condition
    * for random sampling.
    */
   private int callCount;

   private final int sampleLimit;

   /**
    * Search nodes summed over all deals of the current call, compared against sampleLimit.
    */
   private int nodeCount;

   public CardPlayer(int sampleLimit) {
      this.sampleLimit = sampleLimit;
      playCounts = new int[52];
      scoreSums = new int[52];
   }

   /**
    * hands[current] must hold at least tricksLeft - 1 cards; the other entries are masks of cards
    * each player may hold.
    */
   public Card chooseCard(RandomGenerator random, CardBitMap cardMap, int tricksLeft, Cards[] hands, int starter, int current, Cards trick) {
      this.cardMap = cardMap;

      CardDistributor distributor;
      // With two tricks or fewer left, every consistent deal is enumerated instead of sampled.
      if (tricksLeft <= 2) {
         distributor = new ExactDistributor();
      } else {
         distributor = new RandomDistributor(cardMap, random.getSeed()) {
            @Override
            protected boolean isDone() {
               // Reads the counters that acceptDistribution updates, so sampling stops once the
               // node budget is spent or more than 1000 deals have been solved.
               return nodeCount >= sampleLimit || callCount > 1000;
            }
         };
      }

      Cards hand = hands[current];
      if (tricksLeft - hand.size() > 1)
         throw new RuntimeException("Size mismatch: expected " + tricksLeft + ", got: " + hand.size() + " - " + hand);

      // The search must exist before initState, which converts hands to masks through
      // search.toMask.
      search = createSearch(cardMap, hands.length);
      SolverState initial = initState(tricksLeft, hands, starter, current);
      // No hands are passed, so hand masks stay empty until each deal fills them; the cards
      // already in the trick set the current winner and winning card.
      state = search.initialState(initial, null, trick);
      callCount = 0;
      nodeCount = 0;
      Arrays.fill(playCounts, 0);
      Arrays.fill(scoreSums, 0);

      distributor.distribute(initial, this);

      return pickBestCard(initial.getHand(current));
   }

   protected SolverState newState(CardBitMap cardMap, int playerCount) {
      return new SolverState(cardMap, playerCount);
   }

   protected SolverState initState(int tricksLeft, Cards[] hands, int starter, int current) {
      int playerCount = hands.length;
      SolverState result = newState(cardMap, playerCount);
      result.setStarter(starter);
      result.setCurrent(current);
      result.setTricksLeft(tricksLeft);
      for (int i = 0; i < playerCount; i++) {
         result.setHand(i, search.toMask(hands[i]));
      }
      return result;
   }

   @Override
   public void acceptDistribution(long[] playerCards) {
      // The shared state is only read by the search, which copies it into scratch levels, so each
      // deal starts from the same trick position.
      callCount++;
      int playerCount = playerCards.length;
      long allCards = 0L;
      for (int i = 0; i < playerCount; i++) {
         state.setHandAt(i, playerCards[i]);
         allCards |= playerCards[i];
      }
      state.setRemaining(allCards);

      int handSize = Long.bitCount(playerCards[state.getCurrent()]);
      // Search horizon depends on the mover's hand size: a hand of 4 cards searches 3 tricks
      // ahead. Hand sizes above 13 fall outside the table.
      int depth = searchDepths[handSize];

      search.solve(state, state.getTrickCount() + depth);

      long cards = playerCards[state.getCurrent()];
      while (cards != 0L) {
         // x & -x isolates the lowest set bit; the XOR then removes it from the loop set.
         long card = cards & (-cards);
         cards ^= card;

         int cardIndex = CardNormalizer.bitIndex(card);

         int score = search.getBestTricks(cardIndex);
         // MIN_VALUE marks a card that was not played at the root in this deal.
         if (score != Integer.MIN_VALUE) {
            playCounts[cardIndex]++;
            scoreSums[cardIndex] += score;
         }

      }

      nodeCount += search.getNodeCount();
   }

   protected abstract TrickSearch createSearch(CardBitMap cardMap, int playerCount);

   /**
    * Compares score sums rather than averages, considering only cards scored at least once; on
    * equal sums the lower bit index wins because the comparison is strict. Example: a card scored
    * 2 and 3 (sum 5) beats one scored 4 once. Returns null when no card was scored.
    */
   protected Card pickBestCard(long cards) {
      long best = -1;
      int bestScore = Integer.MIN_VALUE;

      while (cards != 0L) {
         long card = cards & (-cards);
         cards &= ~card;
         int cardIndex = CardNormalizer.bitIndex(card);
         if (playCounts[cardIndex] > 0) {
            int score = scoreSums[cardIndex];
            if (score > bestScore) {
               bestScore = score;
               best = cardIndex;
            }
         }
      }

      if (best == -1)
         return null;
      else
         return cardMap.toCard(1L << best);
   }

   /**
    * Number of tricks to search ahead, indexed by the number of cards in the
    * current player's hand.
    */
   private final static int[] searchDepths = new int[] { 1, 1, 2, 3, 3, 3, 2, 2, 2, 1, 1, 1, 1, 1 };

}
