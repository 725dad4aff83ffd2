package org.fenrenex.games.card.hearts;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.card.Suit;
import org.fenrenex.game.GameRules;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.MoveFailed;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.player.ModelHolder;
import org.fenrenex.games.card.hearts.move.HeartsMoveVisitor;

/**
 * The hearts game rules. Ensure current move is appropriate according to game
 * rules and selection history.
 */
public class HeartsRules implements ModelHolder,
		GameRules, HeartsMoveVisitor {

	private HeartsModel model;

	public HeartsRules(HeartsModel model) {
		this.model = model;
	}

	@Override
	public void setModel(GameModel newModel) {
		// Lets the same rules follow a replaced model.
		model = (HeartsModel) newModel;
	}

	/**
	 * Play a card onto the table.
	 */
	@Override
	public MoveResult playCard(int seat, int slot, Card card) {
		if (!model.getState().isPlay()) {
			return new MoveFailed("Cannot play a card in state "
					+ model.getState());
		}
		if (model.getCurrentPlayer() != seat) {
			return new MoveFailed("Not the current player: " + seat);
		}
		Cards hand = model.getCards(seat);
		// The slot must index the current hand and hold exactly this card.
		if (slot < 0 || slot >= hand.size()) {
			return new MoveFailed("illegal slot: " + slot);
		}

		Card slotCard = hand.get(slot);
		if (!slotCard.equals(card)) {
			return new MoveFailed("Slot " + slot + " card mismatch: " + slotCard
					+ " != " + card);
		}
		if (!isPlayableCard(card)) {
			return new MoveFailed("Illegal card: " + card);
		}

		return MoveResult.SUCCESS;
	}

	public boolean isPlayableCard(Card card) {
		// Checks against the current player's hand, so this only applies to the seat to move.
		Cards hand = model.getCards(model.getCurrentPlayer());
		HeartsVariant variant = model.getVariant();
		// When leading in US, the first trick allows only the two of clubs. Later, hearts are
		// allowed only once broken or when nothing else is in hand.
		if (model.getLeader() == model.getCurrentPlayer()) {
			// Player is leading the trick, most cards allowed for now...
			if (variant == HeartsVariant.US) {
				if (model.getTrick() == 0) {
					// 2 of clubs must start the first trick...
					return card.equals(Card.TWO_OF_CLUBS);
				}
				if (card.getSuit() == Suit.HEARTS && !model.isHeartsBroken()
						&& !hand.notOfSuit(Suit.HEARTS).isEmpty()) {
					// The 'hearts broken' rule forbids leading hearts until
					// hearts are broken, unless no other suit is left!
					return false;
				}
			}
			return true;
		} else {
			Suit suit = model.getTableCards().get(model.getLeader())
					.getSuit();
			// Following suit is allowed, except a point card on the first US trick while a
			// pointless card of that suit is held.
			if (card.getSuit() == suit) {
				// Playing cards of current suit is fine, except the US rule
				// against dropping point cards on the first trick...
				return model.getTrick() != 0 || variant != HeartsVariant.US
						|| getCardPoints(variant, card) <= 0
						|| !hasPointlessCard(hand.filterSuit(suit));
			}

			// Other suits are only allowed when the led suit is missing

			if (hand.filterSuit(suit).isEmpty()) {
				// Off-suit on the first US trick: a point card is allowed only when every card in
				// hand scores.
				return model.getTrick() != 0 || variant != HeartsVariant.US
						|| getCardPoints(variant, card) <= 0
						|| !hasPointlessCard(hand);
			}

			return false;
		}
	}

	/**
	 * Informs whether or not a pointless card exists.
	 */
	private boolean hasPointlessCard(Cards cards) {
		HeartsVariant variant = model.getVariant();
		for (Card card : cards) {
			if (getCardPoints(variant, card) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Passing requires the current player in the pass state, no earlier pass,
	 * and exactly three cards from the player's own hand.
	 */
	@Override
	public MoveResult passCards(int seat, Cards cards) {
		if (model.getCurrentPlayer() != seat) {
			return new MoveFailed("Not the current player: " + seat);
		}
		if (model.getState() != HeartsState.PASS_CARDS) {
			return new MoveFailed("Not in PASS_CARDS state: "
					+ model.getState());
		}
		if (!model.getPassCards(seat).isEmpty()) {
			return new MoveFailed("Player already passed cards");
		}
		if (cards.size() != 3) {
			return new MoveFailed("Player must pass exactly three cards");
		}
		// Removing from a copy rejects cards not held and the same card passed twice.
		Cards remainingCards = new Cards(model.getCards(seat));
		for (Card card : cards) {
			if (!remainingCards.remove(card)) {
				return new MoveFailed("Not your card: " + card);
			}
		}

		return MoveResult.SUCCESS;
	}

	/**
	 * Player only needs to be in the right state.
	 */
	@Override
	public MoveResult moonShot(int seat, boolean othersUp) {
		if (model.getState() != HeartsState.MOONSHOT) {
			return new MoveFailed("Not in MOONSHOT state");
		}

		if (model.getCurrentPlayer() != seat) {
			return new MoveFailed("Not the current player: " + seat);
		}

		return MoveResult.SUCCESS;
	}

	/**
	 * Determine the seat (0..3) that wins the trick, comparing the leader's
	 * card with the cards from the next seat up to lastPlayer.
	 */
	public static int findTrickWinner(int leader, int lastPlayer, Cards table) {
		// Scans from the seat after leader and stops before lastPlayer, which is never compared.
		int index = (leader + 1) % 4;
		Card leaderCard = table.get(leader);

		while (index != lastPlayer) {
			Card nextCard = table.get(index);
			// Only a higher card of the current best card's suit takes over, so off-suit cards
			// never win.
			if (beats(nextCard, leaderCard)) {
				leader = index;
				leaderCard = nextCard;
			}
			index = (index + 1) % 4;
		}

		return leader;
	}

	public static Card getTrickWinnerCard(int leader, int lastPlayer,
			Cards table) {
		int index = findTrickWinner(leader, lastPlayer, table);
		return table.get(index);
	}

	/**
	 * Returns true if firstCard beats secondCard. Note that cards of a
	 * different suit never beat.
	 */
	public static boolean beats(Card firstCard, Card secondCard) {
		final Suit firstSuit = firstCard.getSuit();
		final Suit secondSuit = secondCard.getSuit();
		if (firstSuit != secondSuit) {
			return false;
		}
		final Face firstFace = firstCard.getFace();
		final Face secondFace = secondCard.getFace();

		return isHigherFace(firstFace, secondFace);
	}

	public static boolean isHigherFace(Face firstFace, Face secondFace) {
		// A null face ranks lowest and two nulls never beat each other. Otherwise the higher
		// ordinal wins.
		if (secondFace == null) {
			return firstFace == null ? false : true;
		}
		if (firstFace == null) {
			return false;
		}
		if (firstFace.ordinal() > secondFace.ordinal()) {
			return true;
		}

		return false;
	}

	/**
	 * Cards that actually score.
	 */
	public static Cards getScoringCards(HeartsVariant variant, Cards cards) {
		// Covers the same cards getCardPoints scores: hearts and the queen of spades, plus the
		// jack of clubs for the Dutch variant.
		Cards scoringCards = new Cards();
		for (Card card : cards) {
			if (card.getSuit() == Suit.HEARTS) {
				scoringCards.add(card);
			} else if (card.equals(Card.QUEEN_OF_SPADES)) {
				scoringCards.add(card);
			} else if (variant == HeartsVariant.DUTCH
					&& card.equals(Card.JACK_OF_CLUBS)) {
				scoringCards.add(card);
			}
		}
		return scoringCards;
	}

	/**
	 * In US rules, 1 point for each heart and 13 for the queen of spades. In
	 * Dutch rules, 1 point for each heart, 5 for the queen of spades, and 2 for
	 * the jack of clubs.
	 */
	public static int getTrickPoints(HeartsVariant variant, Cards trickCards) {
		int points = 0;
		for (Card card : trickCards) {
			points += getCardPoints(variant, card);
		}
		return points;
	}

	public static int getCardPoints(HeartsVariant variant, Card card) {
		if (card.getSuit() == Suit.HEARTS) {
			return 1;
		}

		if (variant == HeartsVariant.DUTCH) {
			if (card.equals(Card.QUEEN_OF_SPADES)) {
				return 5;
			}

			if (card.equals(Card.JACK_OF_CLUBS)) {
				return 2;
			}
		}

		if (variant == HeartsVariant.US && card.equals(Card.QUEEN_OF_SPADES)) {
			return 13;
		}

		return 0;
	}

	/**
	 * Given round and player, determine the target player.
	 */
	public static int getPassTarget(int round, int player) {
		// Round % 4 gives +1, -1 (the +4 keeps the result non-negative) or +2 seats; remainder 3
		// throws. For example, round 5, player 0 passes to seat 3.
		switch (round % 4) {
		case 0:
			return (player + 1) % 4;
		case 1:
			return (player - 1 + 4) % 4;
		case 2:
			return (player + 2) % 4;
		default:
			throw new RuntimeException("should not be in pass state: " + round);
		}
	}

}
