/*
 * Joins the hidden, public and per-seat private models behind one API. Each accessor forwards to
 * the part that stores the value: a seat's hand and pass cards come from that seat's private
 * model. Everything else comes from the public model: leader, current player, trick, state, table,
 * score cards and scores. The controller and rules read and change hand state only through these
 * forwarders, so the split stays out of their code.
 */
package org.fenrenex.games.card.hearts;

import org.fenrenex.card.Cards;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModelImpl;

/**
 * For now we only support 4 players.
 */
public class HeartsModel extends
		GameModelImpl<HeartsHiddenModel, HeartsPublicModel, HeartsPrivateModel> {

	private static final long serialVersionUID = 7656903638471036769L;

	public HeartsModel(HeartsHiddenModel hiddenModel,
			HeartsPublicModel publicModel, HeartsPrivateModel[] privateModels) {
		super(hiddenModel, publicModel, privateModels);
	}

	/** For deserialization */
	public HeartsModel() {
	}

	@Override
	public boolean isCurrentPlayer(int player) {
		// Turn checks compare against the current player in the public model, which the controller
		// moves on after each play or pass.
		return player == getPublicModel().getCurrentPlayer();
	}

	public int getStartingPlayer() {
		return getPublicModel().getStartingPlayer();
	}

	/**
	 * Set player that starts the current hand.
	 */
	public void setStartingPlayer(int startingPlayer) {
		getPublicModel().setStartingPlayer(startingPlayer);
	}

	public boolean isUp() {
		return getPublicModel().isUp();
	}

	public void setUp(boolean up) {
		getPublicModel().setUp(up);
	}

	public int getTrick() {
		return getPublicModel().getTrick();
	}

	public void setTrick(int trick) {
		getPublicModel().setTrick(trick);
	}

	public boolean isHeartsBroken() {
		return getPublicModel().isHeartsBroken();
	}

	public void setHeartsBroken(boolean heartsBroken) {
		getPublicModel().setHeartsBroken(heartsBroken);
	}

	public int getLeader() {
		return getPublicModel().getLeader();
	}

	public void setLeader(int leader) {
		getPublicModel().setLeader(leader);
	}

	public HeartsState getState() {
		return getPublicModel().getState();
	}

	public void setState(HeartsState state) {
		getPublicModel().setState(state);
	}

	public int getCardCount(int seat) {
		return getPublicModel().getCardCount(seat);
	}

	public void setCardCount(int seat, int cardCount) {
		getPublicModel().setCardCount(seat, cardCount);
	}

	public Cards getTableCards() {
		return getPublicModel().getTableCards();
	}

	public int getCurrentPlayer() {
		return getPublicModel().getCurrentPlayer();
	}

	public void setCurrentPlayer(int player) {
		getPublicModel().setCurrentPlayer(player);
	}

	/**
	 * Pass cards are stored per seat in the private model, unlike score cards, which sit in the
	 * public model and are visible to all.
	 */
	public Cards getPassCards(int seat) {
		return getPrivateModel(seat).getPassCards();
	}

	public Cards getScoreCards(int player) {
		return getPublicModel().getScoreCards(player);
	}

	public int getHandScore(int player) {
		return getPublicModel().getHandScore(player);
	}

	public void setHandScore(int player, int handScore) {
		getPublicModel().setHandScore(player, handScore);
	}

	public int getMatchScore(int player) {
		return getPublicModel().getMatchScore(player);
	}

	public void setMatchScore(int player, int matchScore) {
		getPublicModel().setMatchScore(player, matchScore);
	}

	/**
	 * The match score with this hand's points: onHandEnd adds them to the match score when the
	 * hand's stage ends.
	 */
	public int getTotalScore(int player) {
		// Example: during the GAME stage, a match score of 40 and a hand score of 7 give 47. In
		// any other stage only the match score is returned.
		if (getStage() == Stage.GAME) {
			return getMatchScore(player) + getHandScore(player);
		}
		return getMatchScore(player);
	}

	public Cards getCards(int seat) {
		return getPrivateModel(seat).getCards();
	}

	public HeartsVariant getVariant() {
		// The variant is read from the options, which must be HeartsOptions as the factory creates
		// them.
		HeartsOptions options = (HeartsOptions) getOptions();
		return options.getVariant();
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
