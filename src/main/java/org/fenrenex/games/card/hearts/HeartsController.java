package org.fenrenex.games.card.hearts;

import java.util.Collections;

import org.fenrenex.card.Card;
import org.fenrenex.card.CardComparator;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Suit;
import org.fenrenex.game.AbstractGameController;
import org.fenrenex.game.GameRules;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.games.card.hearts.move.HeartsMoveVisitor;

/**
 * Applies hearts moves to the model and runs the match, hand and trick
 * lifecycle.
 */
public class HeartsController extends AbstractGameController<HeartsModel>
		implements HeartsMoveVisitor {

	private final HeartsRules rules;

	public HeartsController(HeartsModel model) {
		super(model);
		// The rules share this model, so every check sees the state the controller updates.
		this.rules = new HeartsRules(model);
	}

	@Override
	public GameRules getRules() {
		return rules;
	}

	/**
	 * Method called once at the start of a match.
	 */
	@Override
	protected void onMatchStart() {
		HeartsModel model = getModel();
		for (int player = 0; player < 4; player++) {
			model.setMatchScore(player, 0);
		}

		// Seat 0 starts the first hand; onHandEnd rotates this each hand.
		model.setStartingPlayer(0);
		model.setUp(true);
	}

	/**
	 * Hand initialization. In US rules, 3 cards are passed in a rotating
	 * direction, except every fourth hand. Dutch rules start playing
	 * immediately.
	 */
	@Override
	protected void onHandStart() {
		HeartsModel model = getModel();
		HeartsVariant variant = model.getVariant();

		// New hand starts with an empty move history
		model.getMoveHistory().clear();

		model.setHeartsBroken(false);

		// The Dutch variant plays with a reduced deck.

		Cards deck = variant == HeartsVariant.DUTCH ? Cards.createShortDeck()
				: Cards.createDeck();

		deck.shuffle(model.getRandom());

		// Hand size comes from the deck, not from getHandSize. For example, a 52-card deck gives
		// 13 each.
		int handSize = deck.size() / 4;

		// Also clear all tricks won so far

		Cards tableCards = model.getTableCards();
		for (int player = 0; player < 4; player++) {
			tableCards.set(player, null);

			Cards cards = model.getCards(player);

			cards.clear();
			for (int i = 0; i < handSize; i++) {
				cards.add(deck.deal());
			}
			// Sorting reorders slots, and the playCard rules check the card at the given slot.
			if (org.fenrenex.games.card.hearts.ui.HeartsController.showAllHands) {
				Collections.sort(cards, new CardComparator(false));
			}
			model.setCardCount(player, handSize);
			model.getScoreCards(player).clear();
			model.getPassCards(player).clear();
			model.setHandScore(player, 0);
		}

		// Hands with number % 4 == 3 skip passing, so getPassTarget, which throws for that
		// remainder, is never reached. For example, hands 3, 7 and 11 play at once.
		if (variant == HeartsVariant.DUTCH || model.getProgress().getHandNumber() % 4 == 3) {
			startPlayPhase();
		} else {
			startPassPhase();
		}
	}

	private void startPassPhase() {
		HeartsModel model = getModel();
		model.setState(HeartsState.PASS_CARDS);
		// Only the leader is set here. onTrickStart hands the turn to the leader unless a moonshot
		// is pending.
		model.setLeader(model.getStartingPlayer());
	}

	private void startPlayPhase() {
		HeartsModel model = getModel();
		HeartsVariant variant = model.getVariant();

		// The Dutch variant treats hearts as broken from the start.
		model.setHeartsBroken(variant == HeartsVariant.DUTCH);

		// In US rules, two of clubs must start the first trick.
		// Dutch rules start playing from starting participant

		if (variant == HeartsVariant.US) {
			// Runs after passing, so the two of clubs is found wherever the pass moved it. If no
			// seat holds it, the leader stays unchanged.
			for (int seat = 0; seat < 4; seat++) {
				if (model.getCards(seat).contains(Card.TWO_OF_CLUBS)) {
					model.setLeader(seat);
					break;
				}
			}
		} else {
			model.setLeader(model.getStartingPlayer());
		}
		model.setState(HeartsState.PLAY);
		model.setCurrentPlayer(model.getLeader());
		model.setTrick(0);
	}

	/**
	 * Method to be called at start of each trick. This clears the table and,
	 * unless a moonshot decision is pending, gives the turn to the leader.
	 */
	@Override
	protected void onTrickStart() {
		HeartsModel model = getModel();
		if (model.getState() != HeartsState.MOONSHOT) {
			model.setCurrentPlayer(model.getLeader());
		}
		Cards tableCards = model.getTableCards();
		for (int player = 0; player < 4; player++) {
			tableCards.set(player, null);
		}
	}

	@Override
	protected void onTrickEnd() {
		HeartsModel model = getModel();
		if (model.getState() == HeartsState.MOONSHOT) {
			endHand();
			return;
		}

		if (model.getProgress().getMoveCount() == 0) {
			// Nothing had happened yet, need at least one card
			return;
		}

		HeartsVariant variant = model.getVariant();

		// Incremented before the checks below, so the trick-0 rules apply to the first trick only.
		model.setTrick(model.getTrick() + 1);

		// Read before setLeader, so the empty-hand check below looks at the seat that led this
		// trick.
		int leader = model.getLeader();
		Cards table = model.getTableCards();

		// With lastPlayer equal to leader, the other three seats are all compared. For example,
		// leader 2 checks seats 3, 0 and 1.
		int trickWinner = HeartsRules.findTrickWinner(leader, leader, table);

		model.setLeader(trickWinner);
		Cards scoreCards = model.getScoreCards(trickWinner);

		scoreCards.addAll(HeartsRules.getScoringCards(variant, table));
		for (Card card : table) {
			if (card.getSuit() == Suit.HEARTS) {
				model.setHeartsBroken(true);
			}
		}

		// Scores are recomputed from all cards taken this hand rather than added per trick. When
		// down they are negated.
		for (int player = 0; player < 4; player++) {
			Cards playerCards = model.getScoreCards(player);

			int handScore = HeartsRules.getTrickPoints(variant, playerCards);
			if (!model.isUp()) {
				handScore = -handScore;
			}
			model.setHandScore(player, handScore);
		}

		// Every seat plays one card per trick, so all hands empty together.
		if (model.getCards(leader).isEmpty()) {
			// -1 means no seat, or more than one seat, took scoring cards.
			int shooter = findSoleScorer();
			if (shooter >= 0) {
				// While up, a Dutch player below the threshold takes the moonshot automatically.
				// At or above it, or when down, the player chooses.
				if (variant == HeartsVariant.DUTCH) {
					if (model.isUp()) {
						if (model.getMatchScore(shooter) >= variant
								.getMoonshotThreshold()) {
							startMoonshot(shooter);
						} else {
							moonShot(shooter, true);
						}
					} else {
						startMoonshot(shooter);
					}
				} else {
					// All scoring cards taken by one player
					moonShot(shooter, true);
				}
			} else {
				// Hand is over
				endHand();
			}
		}
	}

	private int findSoleScorer() {
		HeartsModel model = getModel();
		int seat = -1;
		for (int player = 0; player < 4; player++) {
			if (!model.getScoreCards(player).isEmpty()) {
				if (seat != -1) {
					return -1;
				}
				seat = player;
			}
		}

		return seat;
	}

	private void startMoonshot(int player) {
		HeartsModel model = getModel();
		model.setState(HeartsState.MOONSHOT);
		model.setCurrentPlayer(player);
	}

	@Override
	protected void onHandEnd() {
		HeartsModel model = getModel();
		HeartsVariant variant = model.getVariant();

		for (int player = 0; player < 4; player++) {
			int total = model.getMatchScore(player) + model.getHandScore(player);
			model.setMatchScore(player, total);

			// US ends the match at the end score; the Dutch variant switches to counting down
			// instead.
			if (total >= variant.getGameEndScore()) {
				// US ends when a user reaches 100
				if (variant == HeartsVariant.DUTCH) {
					if (model.isUp()) {
						model.setUp(false);
					}
				} else {
					endMatch();
				}
			}
		}
		if (variant == HeartsVariant.DUTCH && !model.isUp()) {
			// We are down hill
			for (int player = 0; player < 4; player++) {
				// While down, any match score of 0 or less ends the match.
				if (model.getMatchScore(player) <= 0) {
					endMatch();
				}
			}
		}

		// Rotates 0, 1, 2, 3 and back to 0.
		model.setStartingPlayer((model.getStartingPlayer() + 1) % 4);
	}

	/**
	 * Play the referred card to the table.
	 * 
	 * @param seat
	 *            player to play the card
	 * @param slot
	 *            slot position of card in his hand
	 * @param card
	 *            actual card, must match the slot
	 */
	@Override
	public MoveResult playCard(int seat, int slot, Card card) {
		HeartsModel model = getModel();
		model.getTableCards().set(seat, card);
		// Removes by card value; the rules have already matched the card to its slot.
		model.getCards(seat).remove(card);
		model.setCardCount(seat, model.getCardCount(seat) - 1);

		int nextPlayer = (seat + 1) % 4;
		// The turn returning to the leader means all four cards are down.
		if (nextPlayer == model.getLeader()) {
			endTrick();
		} else {
			model.setCurrentPlayer(nextPlayer);
		}
		return MoveResult.SUCCESS;
	}

	/**
	 * Collect the passed cards; once every player has passed, hand them to
	 * their recipients and start playing.
	 */
	@Override
	public MoveResult passCards(int seat, Cards cards) {
		HeartsModel model = getModel();
		model.getPassCards(seat).addAll(cards);
		model.getCards(seat).removeAll(cards);

		int nextPlayer = (seat + 1) % 4;
		// Seats pass in turn from the starting player, so the turn reaching it again means all
		// four have passed. Pass cards stay recorded until the next hand, which lets the rules
		// reject a second pass.
		if (nextPlayer == model.getStartingPlayer()) {
			// The hand number selects the pass direction.
			int handNumber = model.getProgress().getHandNumber();
			for (int player = 0; player < 4; player++) {
				Cards playerCards = model.getPassCards(player);

				model.getCards(HeartsRules.getPassTarget(handNumber, player))
						.addAll(playerCards);
			}

			startPlayPhase();
		} else {
			model.setCurrentPlayer(nextPlayer);
		}

		return MoveResult.SUCCESS;
	}

	/**
	 * Settle the hand scores after a player shot the moon, then end the hand.
	 */
	@Override
	public MoveResult moonShot(int seat, boolean othersUp) {
		HeartsModel model = getModel();
		HeartsVariant variant = model.getVariant();
		// The shooter scores 0 and everyone else the threshold. Declining sets the shooter to
		// minus the threshold and leaves the other scores as computed.
		if (othersUp) {
			for (int player = 0; player < 4; player++) {
				if (player != seat) {
					model.setHandScore(player, variant.getMoonshotThreshold());
				}
			}
			model.setHandScore(seat, 0);
		} else {
			model.setHandScore(seat, -variant.getMoonshotThreshold());
		}
		endHand();

		return MoveResult.SUCCESS;
	}

	@Override
	public MoveResult executeMove(int seat, Move move) {
		MoveResult result = super.executeMove(seat, move);
		// Every move is recorded with its result, failed ones included. onHandStart clears the
		// history.
		getModel().getMoveHistory().add(new PlayerMove(seat, move, result));

		return result;
	}

}
