/*
 * Checks the Hearts robots on fixed positions: the first-trick lead, a Dutch follow that keeps the
 * queen of spades back, and the choice of cards to pass. It also checks the search rules'
 * candidate set, a SearchPlayer reused across two endgames, and the ExactDistributor's dealing of
 * unknown cards. Positions are built on dealt models whose hands, trick and leader are
 * overwritten. Cards become bitmasks through HeartsSearchRules.mapper.
 */
package org.fenrenex.games.card.hearts.bot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.card.Suit;
import org.fenrenex.card.bitmask.solver.DistributionListener;
import org.fenrenex.card.bitmask.solver.ExactDistributor;
import org.fenrenex.card.bitmask.solver.SolverState;
import org.fenrenex.games.card.hearts.HeartsController;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsModelFactory;
import org.fenrenex.games.card.hearts.HeartsOptions;
import org.fenrenex.games.card.hearts.HeartsState;
import org.fenrenex.games.card.hearts.HeartsVariant;
import org.fenrenex.games.card.hearts.move.PlayCard;
import org.junit.Test;

/** The robots' strategies, pass choice and search on set positions. */
public class HeartsRobotsTest {

	static Card c(Suit suit, Face face) {
		return Card.BY_SUIT_AND_RANK[suit.ordinal()][face.ordinal()];
	}

	/**
	 * ORs each card's bit from the shared mapper; duplicate cards leave the mask unchanged, and no
	 * cards give 0.
	 */
	static long bits(Card... cards) {
		long mask = 0L;
		for (Card card : cards) {
			mask |= HeartsSearchRules.mapper.toBit(card);
		}
		return mask;
	}

	/** A dealt match of the variant, in the play state. */
	static HeartsModel dealt(HeartsVariant variant) {
		HeartsOptions options = new HeartsOptions();
		options.setVariant(variant);
		HeartsController controller = (HeartsController) new HeartsModelFactory(options).getController();
		// startMatch deals; forcing PLAY skips the pass phase, so a robot can be asked for a card
		// at once.
		controller.startMatch();
		HeartsModel model = controller.getModel();
		model.setState(HeartsState.PLAY);
		return model;
	}

	@Test
	public void strategiesLeadTheFirstTrickAndKeepTheQueenBack() {
		// US: the holder of the two of clubs leads the first trick.
		HeartsModel us = dealt(HeartsVariant.US);
		int leader = 0;
		// Finds the holder of the two of clubs in the US deal; the loop relies on some seat
		// holding it.
		while (!us.getCards(leader).contains(Card.TWO_OF_CLUBS)) {
			leader++;
		}
		us.setLeader(leader);
		us.setCurrentPlayer(leader);
		HeartsKnowledge knowledge = new HeartsKnowledge();
		// Knowledge is filled from the leader's view before the robot chooses.
		knowledge.update(us, leader);
		assertEquals(Card.TWO_OF_CLUBS, new MoonShooterPlayer(us, knowledge).chooseCard());

		// Dutch: seat 1 led the seven of spades; seat 2 holds the queen and the eight.
		HeartsModel dutch = dealt(HeartsVariant.DUTCH);
		// The short deck is split so every card is placed. Seat 2 gets the queen and eight of
		// spades plus six diamonds, 8 cards, and the led seven is removed. Seats 0, 1 and 3 take
		// 8, 7 and 8 of the 23 cards left.
		Cards deck = Cards.createShortDeck();
		Card seven = c(Suit.SPADES, Face.SEVEN);
		Cards own = new Cards(Card.QUEEN_OF_SPADES, c(Suit.SPADES, Face.EIGHT));
		for (Face face : new Face[] { Face.SEVEN, Face.EIGHT, Face.NINE, Face.TEN, Face.JACK, Face.QUEEN }) {
			own.add(c(Suit.DIAMONDS, face));
		}
		deck.removeAll(own);
		deck.remove(seven);
		for (int seat = 0; seat < 4; seat++) {
			Cards hand = dutch.getCards(seat);
			hand.clear();
			hand.addAll(seat == 2 ? own : deck.subList(0, seat == 1 ? 7 : 8));
			// addAll has already copied the sublist's cards, so removing them from the deck
			// afterwards leaves the hand intact.
			deck.removeAll(hand);
		}
		dutch.setTrick(0);
		dutch.setLeader(1);
		dutch.setCurrentPlayer(2);
		dutch.getTableCards().set(1, seven);
		// Seat 2 is second to play; the robot must follow spades with the eight rather than the
		// queen.
		PlayCard move = (PlayCard) new HeartsPlayer(80, dutch, 2).nextMove();
		assertEquals(c(Suit.SPADES, Face.EIGHT), move.getCard());
	}

	@Test
	public void passesTheKingAndAceOfSpades() {
		// A 13-card hand: five spades including the king and ace, plus two to five of clubs and of
		// diamonds.
		Cards hand = new Cards();
		for (Face face : new Face[] { Face.TWO, Face.THREE, Face.FOUR, Face.KING, Face.ACE }) {
			hand.add(c(Suit.SPADES, face));
		}
		for (Face face : new Face[] { Face.TWO, Face.THREE, Face.FOUR, Face.FIVE }) {
			hand.add(c(Suit.CLUBS, face));
			hand.add(c(Suit.DIAMONDS, face));
		}
		Cards pass = HeartsPlayer.bestPass(hand, HeartsVariant.US);
		// The message shows the chosen pass when the assertion fails.
		assertTrue(pass.toString(), pass.contains(Card.KING_OF_SPADES) && pass.contains(Card.ACE_OF_SPADES));
	}

	@Test
	public void searchKeepsEveryDistinctCandidate() {
		// Leading with the ace of spades and the two of hearts: both are searched.
		HeartsSearchRules rules = new HeartsSearchRules(0, HeartsVariant.US);
		HeartsSearchHand state = new HeartsSearchHand();
		state.setHandAt(0, bits(Card.ACE_OF_SPADES, Card.TWO_OF_HEARTS));
		// Marks all 52 low bits as remaining.
		state.setRemaining((1L << 52) - 1);
		state.setTrickCount(3);
		// Hearts are broken, so leading the heart is allowed and both cards stay candidates.
		state.heartsBroken = true;
		assertEquals(bits(Card.ACE_OF_SPADES, Card.TWO_OF_HEARTS), rules.nextCandidates(state));

		// One search player on two endgames in turn: the first leaves no trace in the second,
		// where following the two of spades with the queen is the only legal card.
		HeartsModel model = dealt(HeartsVariant.US);
		model.setTrick(11);
		model.setHeartsBroken(true);
		// The same SearchPlayer answers both positions, so any state kept from the first would
		// show in the second.
		SearchPlayer player = new SearchPlayer(0, model, 10000);
		// First endgame: every seat holds two cards and the trick passed in is empty.
		Cards[] first = { new Cards(c(Suit.CLUBS, Face.TWO), c(Suit.DIAMONDS, Face.THREE)),
				new Cards(c(Suit.CLUBS, Face.FOUR), c(Suit.CLUBS, Face.FIVE)),
				new Cards(c(Suit.CLUBS, Face.SIX), c(Suit.CLUBS, Face.SEVEN)),
				new Cards(c(Suit.CLUBS, Face.EIGHT), c(Suit.CLUBS, Face.NINE)) };
		player.chooseCard(model.getRandom(), HeartsSearchRules.mapper, 2, first, 0, 0, new Cards(4));
		Cards[] second = { new Cards(Card.QUEEN_OF_SPADES, c(Suit.DIAMONDS, Face.THREE)),
				new Cards(c(Suit.DIAMONDS, Face.FOUR), c(Suit.DIAMONDS, Face.FIVE)),
				new Cards(c(Suit.DIAMONDS, Face.SIX), c(Suit.DIAMONDS, Face.SEVEN)),
				new Cards(c(Suit.DIAMONDS, Face.EIGHT)) };
		// Seat 3 has already played the two of spades and holds one card; seat 0 holds the queen
		// and no other spade.
		Cards trick = new Cards(4);
		trick.set(3, c(Suit.SPADES, Face.TWO));
		// The queen is seat 0's only spade, so following suit forces it whatever the search
		// scores.
		assertEquals(Card.QUEEN_OF_SPADES,
				player.chooseCard(model.getRandom(), HeartsSearchRules.mapper, 2, second, 3, 0, trick));
	}

	@Test
	public void exactDistributorDealsEachCardOnce() {
		// Three players, one card each; player 0's hand is fully known.
		SolverState state = new SolverState(HeartsSearchRules.mapper, 3);
		// One trick is left, so each player ends with exactly one card.
		state.setTricksLeft(1);
		state.setHand(0, bits(Card.ACE_OF_SPADES));
		state.setHand(1, bits(Card.ACE_OF_SPADES, Card.KING_OF_SPADES));
		// The ace can only be player 0's, which leaves the king to player 1 and the queen to
		// player 2: a single deal.
		state.setHand(2, bits(Card.KING_OF_SPADES, Card.QUEEN_OF_SPADES));
		final List<long[]> deals = new ArrayList<long[]>();
		new ExactDistributor().distribute(state, new DistributionListener() {
			@Override
			public void acceptDistribution(long[] distribution) {
				// clone() keeps each recorded deal apart from the array passed in.
				deals.add(distribution.clone());
			}
		});
		assertEquals(1, deals.size());
		assertEquals(3, deals.get(0).length);
		assertEquals(bits(Card.KING_OF_SPADES), deals.get(0)[1]);
		assertEquals(bits(Card.QUEEN_OF_SPADES), deals.get(0)[2]);
	}

}
