/*
 * Checks HeartsRules on hand-built US positions. It covers which card plays, passes and moon-shot
 * answers are valid for a seat in a given state, which seat each hand passes to, and how trick
 * winners and points are found. Moves run through perform against a HeartsRules over the model,
 * and only the validity of the outcome is asserted.
 */
package org.fenrenex.games.card.hearts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.card.Suit;
import org.fenrenex.games.card.hearts.move.MoonShot;
import org.fenrenex.games.card.hearts.move.PassCards;
import org.fenrenex.games.card.hearts.move.PlayCard;
import org.junit.Test;

public class HeartsRulesTest {

	static Card c(Suit suit, Face face) {
		return Card.BY_SUIT_AND_RANK[suit.ordinal()][face.ordinal()];
	}

	static HeartsModel model(HeartsVariant variant) {
		HeartsOptions options = new HeartsOptions();
		options.setVariant(variant);
		// A fresh model from the options; the tests then set its state by hand.
		return (HeartsModel) new HeartsModelFactory(options).getModel();
	}

	/** Seat 0 to play in the given trick, led by leader; the hand of seat 0 is set. */
	static HeartsModel playing(int trick, int leader, Card... hand) {
		HeartsModel model = model(HeartsVariant.US);
		model.setState(HeartsState.PLAY);
		model.setTrick(trick);
		model.setLeader(leader);
		model.setCurrentPlayer(0);
		// Only seat 0's cards are added; trick and leader decide which rules, such as the
		// first-trick lead, apply.
		model.getCards(0).addAll(new Cards(hand));
		return model;
	}

	static boolean plays(HeartsModel model, Card card) {
		// The slot is the card's index in seat 0's hand, so a valid play names both card and
		// position; a card not held gives −1.
		int slot = model.getCards(0).indexOf(card);
		return new PlayCard(card, slot).perform(0, new HeartsRules(model)).isValid();
	}

	@Test
	public void refusesIllegalPlays() {
		Card fiveOfClubs = c(Suit.CLUBS, Face.FIVE);
		Card nineOfClubs = c(Suit.CLUBS, Face.NINE);
		Card fourOfDiamonds = c(Suit.DIAMONDS, Face.FOUR);

		// The first US trick is led with the two of clubs.
		HeartsModel model = playing(0, 0, fiveOfClubs, Card.TWO_OF_CLUBS);
		// Trick 0 with seat 0 leading: the five is refused while the two is held.
		assertFalse(plays(model, fiveOfClubs));
		assertTrue(plays(model, Card.TWO_OF_CLUBS));

		// Hearts are not led before they are broken, unless nothing else is held.
		model = playing(1, 0, Card.ACE_OF_HEARTS, fiveOfClubs);
		// Trick 1, hearts unbroken and a club held: the heart lead is refused, and breaking hearts
		// or holding only hearts allows it.
		assertFalse(plays(model, Card.ACE_OF_HEARTS));
		model.setHeartsBroken(true);
		assertTrue(plays(model, Card.ACE_OF_HEARTS));
		model = playing(1, 0, Card.ACE_OF_HEARTS);
		assertTrue(plays(model, Card.ACE_OF_HEARTS));

		// Suit must be followed.
		model = playing(1, 3, nineOfClubs, Card.TWO_OF_HEARTS);
		// Seat 3 led the five of clubs; the table is indexed by seat.
		model.getTableCards().set(3, fiveOfClubs);
		assertFalse(plays(model, Card.TWO_OF_HEARTS));
		assertTrue(plays(model, nineOfClubs));

		// No points on the first US trick while a pointless card can be played.
		model = playing(0, 3, Card.QUEEN_OF_SPADES, Card.TWO_OF_HEARTS, fourOfDiamonds);
		model.getTableCards().set(3, Card.TWO_OF_CLUBS);
		// Seat 0 has no club, yet the queen and the heart are refused because the four of diamonds
		// carries no points.
		assertFalse(plays(model, Card.QUEEN_OF_SPADES));
		assertFalse(plays(model, Card.TWO_OF_HEARTS));
		assertTrue(plays(model, fourOfDiamonds));

		// Another seat, a wrong slot or the wrong state is refused.
		HeartsRules rules = new HeartsRules(model);
		// Slot 2 is right for seat 0, so only the seat makes this play invalid; slot 0 holds
		// another card.
		assertFalse(new PlayCard(fourOfDiamonds, 2).perform(1, rules).isValid());
		assertFalse(new PlayCard(fourOfDiamonds, 0).perform(0, rules).isValid());
		// A moon-shot answer is refused outside the MOONSHOT state.
		assertFalse(new MoonShot(true).perform(0, rules).isValid());
		model.setState(HeartsState.PASS_CARDS);
		assertFalse(plays(model, fourOfDiamonds));
	}

	@Test
	public void checksPassesAndTargets() {
		HeartsModel model = playing(0, 0, Card.ACE_OF_HEARTS, Card.KING_OF_HEARTS,
				Card.QUEEN_OF_HEARTS, Card.TWO_OF_CLUBS);
		HeartsRules rules = new HeartsRules(model);
		PassCards pass = new PassCards(new Cards(Card.ACE_OF_HEARTS, Card.KING_OF_HEARTS,
				Card.QUEEN_OF_HEARTS));
		// In PLAY, a pass is refused even with three held cards.
		assertFalse(pass.perform(0, rules).isValid());

		model.setState(HeartsState.PASS_CARDS);
		assertTrue(pass.perform(0, rules).isValid());
		// Refused for seat 1, whose hand is not set in this model.
		assertFalse(pass.perform(1, rules).isValid());
		assertFalse(new PassCards(new Cards(Card.ACE_OF_HEARTS, Card.KING_OF_HEARTS))
				.perform(0, rules).isValid());
		// The ace of spades is not held, so the pass is refused.
		assertFalse(new PassCards(new Cards(Card.ACE_OF_HEARTS, Card.KING_OF_HEARTS,
				Card.ACE_OF_SPADES)).perform(0, rules).isValid());
		// A card named twice is refused.
		assertFalse(new PassCards(new Cards(Card.ACE_OF_HEARTS, Card.ACE_OF_HEARTS,
				Card.KING_OF_HEARTS)).perform(0, rules).isValid());
		// Once seat 0's pass set is not empty, another pass is refused.
		model.getPassCards(0).add(Card.TWO_OF_CLUBS);
		assertFalse(pass.perform(0, rules).isValid());

		// Hands 0, 1, 2 pass left, right and across; hand 3 does not pass.
		assertEquals(1, HeartsRules.getPassTarget(0, 0));
		assertEquals(3, HeartsRules.getPassTarget(1, 0));
		assertEquals(2, HeartsRules.getPassTarget(2, 0));
		assertEquals(0, HeartsRules.getPassTarget(4, 3));
	}

	@Test(expected = RuntimeException.class)
	public void noPassTargetOnEveryFourthHand() {
		// 7 % 4 == 3 is a no-pass hand, so getPassTarget throws.
		HeartsRules.getPassTarget(7, 0);
	}

	@Test
	public void findsTrickWinnerAndPoints() {
		// Only the led suit wins: the ace of spades played off suit does not.
		Cards table = new Cards(Card.ACE_OF_SPADES, c(Suit.CLUBS, Face.FIVE),
				Card.KING_OF_CLUBS, Card.TWO_OF_CLUBS);
		// Seat 1's five of clubs leads, and the king of clubs at seat 2 beats it and the two,
		// while seat 0's ace of spades is off suit.
		assertEquals(2, HeartsRules.findTrickWinner(1, 1, table));

		Cards taken = new Cards(Card.QUEEN_OF_SPADES, Card.JACK_OF_CLUBS, Card.TWO_OF_HEARTS,
				Card.ACE_OF_HEARTS, Card.KING_OF_CLUBS);
		// US counts 13 for the queen of spades and 1 per heart, so 13 + 1 + 1 = 15; the jack and
		// king of clubs count nothing there.
		assertEquals(15, HeartsRules.getTrickPoints(HeartsVariant.US, taken));
		assertEquals(9, HeartsRules.getTrickPoints(HeartsVariant.DUTCH, taken));
		// getScoringCards keeps only the cards that score in US.
		assertEquals(new Cards(Card.QUEEN_OF_SPADES, Card.TWO_OF_HEARTS, Card.ACE_OF_HEARTS),
				HeartsRules.getScoringCards(HeartsVariant.US, taken));
	}

}
