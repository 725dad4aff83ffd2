/*
 * Runs Hearts through GameContext with a seeded model factory, a robot or the local player per
 * seat, and a Match listener subscribed to the context. Match records each hand's starting state,
 * keeps running totals, and checks scores, passes and end conditions as lifecycle callbacks
 * arrive. start() drives play until the local seat is asked or the match ends, so checks can
 * follow it directly. Other tests set up a controller by hand on a last trick to check moon shots,
 * drive the local seat through a refused and an accepted pass, and hold the context after a trick
 * until confirm().
 */
package org.fenrenex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.card.Suit;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.lifecycle.MoveListener;
import org.fenrenex.game.lifecycle.StageListener;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.games.card.hearts.HeartsController;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsModelFactory;
import org.fenrenex.games.card.hearts.HeartsOptions;
import org.fenrenex.games.card.hearts.HeartsRules;
import org.fenrenex.games.card.hearts.HeartsState;
import org.fenrenex.games.card.hearts.HeartsVariant;
import org.fenrenex.games.card.hearts.move.MoonShot;
import org.fenrenex.games.card.hearts.move.PassCards;
import org.fenrenex.games.card.hearts.move.PlayCard;
import org.junit.Test;

public class GameContextTest {

	/**
	 * Seed 7 is set before any context starts, so every run deals the same cards.
	 */
	static HeartsModelFactory factory(HeartsVariant variant) {
		HeartsOptions options = new HeartsOptions();
		options.setVariant(variant);
		HeartsModelFactory factory = new HeartsModelFactory(options);
		((HeartsModel) factory.getModel()).setSeed(7);
		return factory;
	}

	/** Records the match through the lifecycle and checks each hand as it ends. */
	static class Match extends StageListener implements MoveListener {
		final HeartsModel model;
		/**
		 * The model state at the start of each hand, in order.
		 */
		final List<HeartsState> starts = new ArrayList<>();
		/**
		 * Running match total per seat, built from hand scores and compared with the model's match
		 * score after each hand.
		 */
		final int[] total = new int[4];
		/**
		 * failed counts unsuccessful moves, matchEnds counts matchEnded calls and requests counts
		 * moveRequested calls.
		 */
		int failed, matchEnds, requests;
		/**
		 * Latches once a Dutch match has gone down, as reported by isUp().
		 */
		boolean wentDown;

		Match(GameContext context) {
			model = (HeartsModel) context.getModel();
			context.subscribe(this);
		}

		@Override
		protected void gameStarted() {
			starts.add(model.getState());
			// In US, every total must still be under 100 when a hand starts.
			for (int seat = 0; seat < 4 && model.getVariant() == HeartsVariant.US; seat++) {
				assertTrue(total[seat] < 100);
			}
		}

		@Override
		protected void turnStarted() {
			int hand = model.getProgress().getHandNumber();
			// Right after the four passes each seat's cards are in its target's hand.
			if (model.getState() == HeartsState.PLAY && model.getProgress().getMoveCount() == 4
					&& model.getVariant() == HeartsVariant.US && hand % 4 != 3) {
				// Hands with hand % 4 == 3 do not pass and have no target, and getPassTarget
				// throws for them, hence the guard above.
				for (int seat = 0; seat < 4; seat++) {
					assertTrue(model.getCards(HeartsRules.getPassTarget(hand, seat))
							.containsAll(model.getPassCards(seat)));
				}
			}
		}

		@Override
		protected void gameEnded() {
			HeartsVariant variant = model.getVariant();
			int sum = 0, max = 0;
			for (int seat = 0; seat < 4; seat++) {
				// The hand score is added before the comparison, so the model's match score must
				// equal the sum of all hand scores so far.
				total[seat] += model.getHandScore(seat);
				assertEquals(total[seat], model.getMatchScore(seat));
				sum += model.getHandScore(seat);
				max = Math.max(max, total[seat]);
			}
			// Normal hands, a moon shot raising the others, or a Dutch one taken off the shooter.
			int all = variant.getMoonshotThreshold();
			// Once wentDown is set, a hand summing to all no longer passes, so each later hand
			// must total 3 × all or −all.
			assertTrue(sum == 3 * all || sum == all && !wentDown
					|| sum == -all && variant == HeartsVariant.DUTCH);
			// True when wentDown equals isUp(), which first happens when the Dutch match goes
			// down; by then some total must have reached 50.
			if (variant == HeartsVariant.DUTCH && wentDown != !model.isUp()) {
				assertTrue(max >= 50);
				wentDown = true;
			}
		}

		@Override
		protected void matchEnded() {
			matchEnds++;
		}

		@Override
		public void moveRequested() {
			requests++;
		}

		@Override
		public void moveRequestEnded() {
		}

		@Override
		public void moveExecuted(PlayerMove move) {
			if (!move.isSuccessful()) {
				failed++;
			}
		}

		/**
		 * Called after start() returns: the match must be over with exactly one matchEnded, no
		 * failed move and both results present.
		 */
		void assertEnded(GameContext context) {
			assertTrue(context.isMatchEnded());
			assertEquals(1, matchEnds);
			assertEquals(0, failed);
			assertNotNull(context.getGameResult());
			assertNotNull(context.getMatchResult());
			int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
			for (int score : total) {
				min = Math.min(min, score);
				max = Math.max(max, score);
			}
			// US ends once a total reaches 100; Dutch must have gone down with some seat at or
			// below 0.
			if (model.getVariant() == HeartsVariant.US) {
				assertTrue(max >= 100);
			} else {
				assertTrue(wentDown && min <= 0);
			}
		}
	}

	/**
	 * Robot names cycle over the seats by seat % robots.length, so one name serves all four seats
	 * and four names give each seat its own.
	 */
	static Match play(HeartsVariant variant, String... robots) {
		GameContext context = new GameContext(factory(variant), new PlayerInfo("me"));
		for (int seat = 0; seat < 4; seat++) {
			context.setRobot(seat, robots[seat % robots.length]);
		}
		Match match = new Match(context);
		// With robots in every seat, start() returns with the match ended, as assertEnded
		// requires.
		context.start();
		match.assertEnded(context);
		return match;
	}

	@Test(timeout = 60000)
	public void controllerAndRobotsRunWholeMatches() {
		Match us = play(HeartsVariant.US, "@Helen", "@Helen", "@Heather", "@Randy");
		// Hands 0, 1, 2 pass; every fourth hand plays at once.
		for (int hand = 0; hand < us.starts.size(); hand++) {
			assertEquals(hand % 4 == 3 ? HeartsState.PLAY : HeartsState.PASS_CARDS,
					us.starts.get(hand));
		}
		// More than four hands ensures that at least one no-pass hand was checked.
		assertTrue(us.starts.size() > 4);
		Match dutch = play(HeartsVariant.DUTCH, "@Helen", "@Helen", "@Heather", "@Randy");
		// Dutch never passes, so no hand starts in PASS_CARDS.
		assertFalse(dutch.starts.contains(HeartsState.PASS_CARDS));
	}

	/** Seat 0 leads the ace of hearts to the last trick, having taken all other points. */
	static HeartsController lastTrick(HeartsVariant variant, int matchScore, List<Card> taken) {
		HeartsModelFactory factory = factory(variant);
		HeartsController controller = (HeartsController) factory.getController();
		// startMatch deals first; the model is then overwritten to one card per seat, with seat 0
		// to lead.
		controller.startMatch();
		HeartsModel model = controller.getModel();
		model.setState(HeartsState.PLAY);
		model.setTrick(5);
		model.setLeader(0);
		model.setCurrentPlayer(0);
		model.setHeartsBroken(true);
		// Only seat 0's match score is set; the moon-shot checks measure against it.
		model.setMatchScore(0, matchScore);
		Card[] last = { Card.ACE_OF_HEARTS, c(Face.SEVEN), c(Face.EIGHT), c(Face.NINE) };
		for (int seat = 0; seat < 4; seat++) {
			// Each hand is cut to one card and the card count is set to match, so this trick
			// empties every hand.
			model.getCards(seat).clear();
			model.getCards(seat).add(last[seat]);
			model.setCardCount(seat, 1);
			model.getScoreCards(seat).clear();
			// Seats play 0 to 3 from leader 0, so each move must be valid; seat 3's card closes
			// the trick.
			assertTrue(controller.executeMove(seat, new PlayCard(last[seat], 0)).isValid());
			if (seat == 0) {
				// The cards are added after seat 0's own card is accepted but before seat 3's card
				// closes the trick. The hand-end scoring therefore counts them, together with this
				// trick's ace of hearts, which wins against three clubs.
				model.getScoreCards(0).addAll(taken);
			}
		}
		return controller;
	}

	static Card c(Face face) {
		// The club of the given face.
		return Card.BY_SUIT_AND_RANK[Suit.CLUBS.ordinal()][face.ordinal()];
	}

	/** The hearts from lowest up to the king, and the queen of spades. */
	static List<Card> taken(Face lowest) {
		List<Card> cards = new ArrayList<>();
		// Relies on Face declaration order for the range, and leaves out the ace because the last
		// trick supplies it; taken(SEVEN), for example, gives the seven to the king of hearts plus
		// the queen of spades.
		for (Face face : Face.values()) {
			if (face.compareTo(lowest) >= 0 && face != Face.ACE) {
				cards.add(Card.BY_SUIT_AND_RANK[Suit.HEARTS.ordinal()][face.ordinal()]);
			}
		}
		cards.add(Card.QUEEN_OF_SPADES);
		return cards;
	}

	@Test
	public void shootsTheMoon() {
		// US: the others get 26 at once.
		HeartsController us = lastTrick(HeartsVariant.US, 0, taken(Face.TWO));
		// taken(TWO) plus the led ace is every heart and the queen, so seat 0 stays at 0 and the
		// others get 26.
		assertTrue(us.isHandEnded());
		assertEquals(0, us.getModel().getMatchScore(0));
		assertEquals(26, us.getModel().getMatchScore(3));

		// Dutch at the threshold: the shooter chooses; declining takes 15 off its own score.
		List<Card> taken = taken(Face.SEVEN);
		// With the ace of hearts from the last trick, seat 0 then holds the seven to the ace of
		// hearts, the queen of spades and the jack of clubs.
		taken.add(Card.JACK_OF_CLUBS);
		HeartsController dutch = lastTrick(HeartsVariant.DUTCH, 20, taken);
		assertFalse(dutch.isHandEnded());
		assertEquals(HeartsState.MOONSHOT, dutch.getModel().getState());
		// Only the shooter may answer, so seat 1's MoonShot is refused.
		assertFalse(dutch.executeMove(1, new MoonShot(true)).isValid());
		assertTrue(dutch.executeMove(0, new MoonShot(false)).isValid());
		assertTrue(dutch.isHandEnded());
		// 20 − 15 = 5 for the shooter, and seat 1 keeps 0, so declining raises no one.
		assertEquals(5, dutch.getModel().getMatchScore(0));
		assertEquals(0, dutch.getModel().getMatchScore(1));
	}

	@Test
	public void localSeatMovesWhenAsked() {
		HeartsModelFactory factory = factory(HeartsVariant.US);
		GameContext context = new GameContext(factory, new PlayerInfo("me"));
		for (int seat = 1; seat < 4; seat++) {
			context.setRobot(seat, "@Randy");
		}
		Match match = new Match(context);
		context.start();
		HeartsModel model = match.model;
		// Seat 0 starts the first hand, so it passes first.
		assertTrue(context.canMove());
		assertEquals(1, match.requests);
		Cards hand = new Cards(model.getCards(0));

		// Two cards are too few: the move fails and is counted once, and nothing changes: same
		// hand, no pass recorded, no move counted, and seat 0 still asked.
		context.executeMove(new PassCards(new Cards(hand.get(0), hand.get(1))));
		assertEquals(1, match.failed);
		assertTrue(context.canMove());
		assertEquals(hand, model.getCards(0));
		assertTrue(model.getPassCards(0).isEmpty());
		assertEquals(0, model.getProgress().getMoveCount());

		// A valid three-card pass lets the robots pass and then play until seat 0 is asked again,
		// which is the second request.
		context.executeMove(new PassCards(new Cards(hand.get(0), hand.get(1), hand.get(2))));
		// The robots passed and played up to seat 0's turn.
		assertEquals(HeartsState.PLAY, model.getState());
		assertTrue(context.canMove());
		assertEquals(2, match.requests);
		assertEquals("me", model.getPlayerName(0));
	}

	@Test
	public void waitsForConfirmAfterTrick() {
		// schedule is overridden so steps marked afterTrick wait for confirm() instead of running;
		// other steps keep the default scheduling.
		GameContext context = new GameContext(factory(HeartsVariant.DUTCH), new PlayerInfo("me")) {
			@Override
			protected void schedule(Runnable step, boolean afterTrick) {
				if (afterTrick) {
					waitForConfirm(step);
				} else {
					super.schedule(step, false);
				}
			}
		};
		context.setRobot(0, "@Randy");
		context.start();
		HeartsModel model = (HeartsModel) context.getModel();
		// Play halts with the trick counter at 1 after the first trick; confirm() runs the held
		// step and play halts again at 2.
		assertEquals(1, model.getTrick());
		context.confirm();
		assertEquals(2, model.getTrick());
	}

}
