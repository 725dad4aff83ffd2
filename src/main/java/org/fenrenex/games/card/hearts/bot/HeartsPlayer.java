/*
 * Computer player that answers each game state with a move: three cards to pass, a card to play,
 * or whether to shoot the moon. Passing scores every way of keeping ten of the thirteen cards with
 * a fixed heuristic. Playing returns a forced card at once. Otherwise it rebuilds the seat's
 * knowledge, lets a variant-specific strategy pick during the early tricks, and falls back to a
 * sampled trick search when no card comes back. In the Dutch variant, when the model is not up,
 * that search negates its evaluation.
 */
package org.fenrenex.games.card.hearts.bot;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.card.Suit;
import org.fenrenex.card.bitmask.solver.CardPlayer;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.player.GamePlayer;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsRules;
import org.fenrenex.games.card.hearts.HeartsVariant;
import org.fenrenex.games.card.hearts.move.MoonShot;
import org.fenrenex.games.card.hearts.move.PassCards;
import org.fenrenex.games.card.hearts.move.PlayCard;
import org.fenrenex.util.IntArrays;
import org.fenrenex.util.RandomGenerator;

public class HeartsPlayer implements GamePlayer {

	private final HeartsModel model;

	private final HeartsRules rules;

	private final int seat;

	private HeartsKnowledge knowledge;

	private int level;

	public HeartsPlayer(int level, HeartsModel model, int seat) {
		this.level = level;
		this.model = model;
		this.rules = new HeartsRules(model);
		this.seat = seat;
	}

	@Override
	public void reset() {
	}

	@Override
	public Move nextMove() {
		Move move;
		// Any state other than passing, playing or the moonshot choice throws with the state's
		// name.
		switch (model.getState()) {
		case PASS_CARDS:
			move = passCards();
			break;
		case PLAY:
			move = playCard();
			break;
		case MOONSHOT:
			move = moonShotMove();
			break;
		default:
			throw new RuntimeException(String.valueOf(model.getState()));
		}
		return move;
	}

	public PassCards passCards() {
		Cards bestPass = bestPass(model.getCards(seat), model.getVariant());
		return new PassCards(bestPass);
	}

	/**
	 * Tries all 286 triples of hand indices and keeps the triple whose remaining ten cards score
	 * highest. Ties keep the first triple found because the comparison is strict. The loop bounds
	 * require at least 13 cards in the hand.
	 */
	public static Cards bestPass(Cards cards, HeartsVariant variant) {
		Cards best = new Cards(3);
		Cards hand = new Cards(cards);
		int highestPassValue = Integer.MIN_VALUE;
		for (int i = 0; i < 11; i++) {
			for (int j = i + 1; j < 12; j++) {
				for (int k = j + 1; k < 13; k++) {
					// remove the highest index first so the lower indices stay valid
					Card third = hand.remove(k);
					Card second = hand.remove(j);
					Card first = hand.remove(i);
					int passValue = evaluatePass(hand, variant);
					if (passValue > highestPassValue) {
						best.set(0, first);
						best.set(1, second);
						best.set(2, third);
						highestPassValue = passValue;
					}
					// Restores the full hand so that the next triple's indices refer to the
					// original order.
					hand.clear();
					hand.addAll(cards);
				}
			}
		}
		return best;
	}

	/**
	 * Scores the kept cards; higher is better. For example, with hearts 2, 5 and king left, two
	 * faces at or below ten give +200. Since that is at most three, the king costs 100, for +100
	 * in all. A hand with no hearts gets +200.
	 */
	private static int evaluatePass(Cards cards, HeartsVariant variant) {
		int value = 0;
		Cards hearts = cards.filterSuit(Suit.HEARTS);
		int[] heartCounts = splitByFace(hearts, Face.TEN);
		value += heartCounts[0] * 100;
		if (heartCounts[0] <= 3)
			value -= heartCounts[1] * 100;
		if (heartCounts[0] + heartCounts[1] == 0)
			value += 200;
		Cards spades = cards.filterSuit(Suit.SPADES);
		int[] spadeCounts = splitByFace(spades, Face.QUEEN);
		// Keeping the king or ace of spades costs 10000 once; otherwise each kept spade earns 10000.
		if (spadeCounts[1] > 0) {
			value -= 10000;
		}
		else {
			value += spades.size() * 10000;
		}
		Cards clubs = cards.filterSuit(Suit.CLUBS);
		// Clubs and diamonds follow the hearts pattern with the jack as cutoff, but each high card
		// costs only 80 for clubs and 60 for diamonds.
		int[] clubCounts = splitByFace(clubs, Face.JACK);
		value += clubCounts[0] * 100;
		if (clubCounts[0] <= 3)
			value -= clubCounts[1] * 80;
		if (clubCounts[0] + clubCounts[1] == 0)
			value += 200;
		Cards diamonds = cards.filterSuit(Suit.DIAMONDS);
		int[] diamondCounts = splitByFace(diamonds, Face.JACK);
		value += diamondCounts[0] * 100;
		if (diamondCounts[0] <= 3)
			value -= diamondCounts[1] * 60;
		if (diamondCounts[0] + diamondCounts[1] == 0)
			value += 200;
		// Run lengths count only when the ace of hearts is kept; with a combined run of seven or
		// more, the score becomes the run length times 100.
		int heart = countSequence(hearts);
		if (heart > 0) {
			int spade = countSequence(spades);
			int club = countSequence(clubs);
			int diamond = countSequence(diamonds);
			int sequence = heart + spade + club + diamond;
			if (sequence >= 7)
				value = sequence * 100;
		}
		return value;
	}

	// number of consecutive top cards, counting down from the ace
	private static int countSequence(Cards cards) {
		int i = 0;
		Face f = Face.ACE;
		while (f != Face.TWO) {
			if (cards.containsFace(f)) {
				i++;
				f = f.lower();
			}
			else
				break;
		}
		return i;
	}

	// [0]: cards up to and including face, [1]: cards above face
	private static int[] splitByFace(Cards c, Face face) {
		int[] result = new int[2];
		for (Card card : c) {
			if (card.getFace().compareTo(face) <= 0) {
				result[0]++;
			}
			else {
				result[1]++;
			}
		}
		return result;
	}

	public MoonShot moonShotMove() {
		boolean shoot = false;
		int[] score = new int[4];
		score[0] = model.getMatchScore(0);
		score[1] = model.getMatchScore(1);
		score[2] = model.getMatchScore(2);
		score[3] = model.getMatchScore(3);

		int min = IntArrays.min(score);
		int ownScore = model.getMatchScore(seat);
		// With a game-end score of 100, for example: at 80 points the bot shoots only if every
		// score is at least 60, and at 75 or below it always shoots.
		if ((model.getVariant().getGameEndScore() * 0.75) < ownScore) {
			// eigen score boven 75%: alleen schieten als niemand veel lager staat
			if (!(min < 0.75 * ownScore))
				shoot = true;
		}
		else {
			shoot = true;
		}
		return new MoonShot(shoot);
	}

	public Move playCard() {
		// slechts één legale kaart: geforceerd
		Cards legal = new Cards();
		for (Card c : model.getCards(seat)) {
			if (rules.isPlayableCard(c))
				legal.add(c);
		}
		Card card = null;
		// A forced card skips building knowledge, the strategy and the search.
		if (legal.size() == 1) {
			card = legal.get(0);
			return new PlayCard(card, model.getCards(seat).indexOf(card));
		}

		HeartsVariant variant = model.getVariant();
		// Knowledge is rebuilt for every unforced choice, so nothing carries over between tricks.
		knowledge = new HeartsKnowledge();
		knowledge.update(model, seat);

		// begin van de ronde: eerst een strategie proberen
		if ((variant == HeartsVariant.DUTCH && model.getTrick() <= 5)
				|| (variant == HeartsVariant.US && model.getTrick() <= 10)) {

			BaseStrategy strategy;
			// NullStrategy returns null, so in the Dutch variant when the model is not up the
			// choice falls through to the inverted search.
			if (variant == HeartsVariant.DUTCH) {
				if (model.isUp())
					strategy = new DutchStrategy(model, knowledge);
				else
					strategy = new NullStrategy(model, knowledge);
			}
			else {
				strategy = new MoonShooterPlayer(model, knowledge);
			}
			card = strategy.chooseCard();
		}

		if (card == null) {
			CardPlayer search;
			if (variant != HeartsVariant.DUTCH || model.isUp())
				search = new SearchPlayer(level, model, 10000);
			else
				search = new InvertedSearchPlayer(level, model, 10000);
			RandomGenerator random = model.getPlayerState(seat).getRandom();

			CardBitMapper cardMapper = HeartsSearchRules.mapper;
			// With a hand size of 13 and model trick 4, for example, nine tricks are searched.
			int tricks = variant.getHandSize() - model.getTrick();
			int leadPlayer = model.getLeader();
			int currentPlayer = model.getCurrentPlayer();
			Cards trickCards = model.getTableCards();

			// The search draws on knowledge.getPossibleCards(), the seat's random generator and
			// the current table cards; the 10000 passed to the constructor is the sample count.
			card = search.chooseCard(random, cardMapper, tricks, knowledge.getPossibleCards(),
					leadPlayer, currentPlayer, trickCards);
		}
		int cardIndex = model.getCards(seat).indexOf(card);
		return new PlayCard(card, cardIndex);
	}

}
