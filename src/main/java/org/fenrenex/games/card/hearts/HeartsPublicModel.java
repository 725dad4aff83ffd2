package org.fenrenex.games.card.hearts;

import org.fenrenex.card.Cards;
import org.fenrenex.game.model.PublicModelImpl;

/**
 * State every player may see. All per-seat arrays hold 4 entries, so seat and player indexes must
 * be 0 to 3.
 */
public class HeartsPublicModel extends PublicModelImpl {

	private static final long serialVersionUID = 4492001267097270858L;

	/**
	 * Player who starts the hand.
	 */
	private int startingPlayer;

	/**
	 * While false, the controller negates hand scores. In the Dutch variant it turns false once
	 * someone reaches the end score.
	 */
	private boolean up;

	private int trick;

	private int leader;

	/**
	 * Seat whose move is awaited; during MOONSHOT it is the seat deciding.
	 */
	private int currentPlayer;

	private boolean heartsBroken;

	/** Current Hearts game state */
	private HeartsState state;

	/** Number of cards on players hand */
	private int[] cardCounts;

	/**
	 * the set of cards currently on the table, indexed by seat
	 */
	private Cards tableCards;

	/**
	 * Scoring cards won by each player during tricks in this hand
	 */
	private Cards[] scoreCards;

	/**
	 * Score made in this hand.
	 */
	private int[] handScore;

	/**
	 * Score made in this match up to this hand.
	 */
	private int[] matchScore;

	public HeartsPublicModel(HeartsOptions options) {
		// Card counts show hand sizes without exposing the private hands.
		this.cardCounts = new int[4];
		// Table cards are indexed by seat, one slot per player.
		this.tableCards = new Cards(4);
		this.scoreCards = new Cards[4];
		for (int i = 0; i < 4; i++) {
			scoreCards[i] = new Cards();
		}
		this.handScore = new int[4];
		this.matchScore = new int[4];
	}

	/** Used during deserialization */
	public HeartsPublicModel() {
	}

	/**
	 * Get the seat of the player who starts the hand.
	 */
	public int getStartingPlayer() {
		return startingPlayer;
	}

	/**
	 * Set seat of the player who starts the hand.
	 */
	public void setStartingPlayer(int startingPlayer) {
		this.startingPlayer = startingPlayer;
	}

	public boolean isUp() {
		return up;
	}

	public void setUp(boolean up) {
		this.up = up;
	}

	public int getTrick() {
		return trick;
	}

	public void setTrick(int trick) {
		this.trick = trick;
	}

	public boolean isHeartsBroken() {
		return heartsBroken;
	}

	public void setHeartsBroken(boolean heartsBroken) {
		this.heartsBroken = heartsBroken;
	}

	public int getLeader() {
		return leader;
	}

	public void setLeader(int leader) {
		this.leader = leader;
	}

	public HeartsState getState() {
		return state;
	}

	public void setState(HeartsState state) {
		this.state = state;
	}

	public int getCardCount(int seat) {
		return cardCounts[seat];
	}

	public void setCardCount(int seat, int cardCount) {
		this.cardCounts[seat] = cardCount;
	}

	public Cards getTableCards() {
		return tableCards;
	}

	public int getCurrentPlayer() {
		return currentPlayer;
	}

	public void setCurrentPlayer(int player) {
		this.currentPlayer = player;
	}

	public Cards getScoreCards(int player) {
		return scoreCards[player];
	}

	public int getHandScore(int player) {
		return handScore[player];
	}

	public void setHandScore(int player, int handScore) {
		this.handScore[player] = handScore;
	}

	public int getMatchScore(int player) {
		return matchScore[player];
	}

	public void setMatchScore(int player, int matchScore) {
		this.matchScore[player] = matchScore;
	}

}
