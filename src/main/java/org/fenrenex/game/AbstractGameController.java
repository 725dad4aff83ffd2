/*
 * Keeps three flags that describe what the last move ended, and drives the model's stage and
 * progress counters through match, hand and trick starts. executeMove runs each move twice through
 * the visitor: first against the rules object to validate it, then against the subclass to apply
 * it. While applying, the subclass may call endTrick, endHand or endMatch.
 */
package org.fenrenex.game;

import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.model.GameProgress;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.MoveVisitor;

/**
 * Runs the match, hand and trick lifecycle of a model and applies validated moves. A subclass is
 * the move visitor that applies moves and fills the hooks.
 * <p>
 * Ending a hand does not deal the next one: the caller starts it with {@link #startHand()} once
 * the events of the last move are out. The flags tell what the last move ended.
 */
public abstract class AbstractGameController<M extends GameModel> implements GameController {

	private final M model;

	private boolean trickEnded;

	private boolean handEnded;

	private boolean matchEnded;

	protected AbstractGameController(M model) {
		this.model = model;
	}

	public M getModel() {
		return model;
	}

	/**
	 * The visitor that validates moves without changing the model.
	 */
	public abstract GameRules getRules();

	protected void onMatchStart() {
	}

	protected void onHandStart() {
	}

	protected void onTrickStart() {
	}

	protected void onTrickEnd() {
	}

	protected void onHandEnd() {
	}

	/**
	 * Starts a match and its first hand.
	 */
	public void startMatch() {
		matchEnded = false;
		// startHand counts up to hand 0.
		model.getProgress().setHandNumber(-1);
		model.setStage(Stage.MATCH);
		onMatchStart();
		startHand();
	}

	/**
	 * Starts the next hand of the match and its first trick.
	 */
	public void startHand() {
		GameProgress progress = model.getProgress();
		progress.setHandNumber(progress.getHandNumber() + 1);
		progress.setMoveCount(0);
		handEnded = false;
		model.setStage(Stage.GAME);
		onHandStart();
		// The first trick starts right after the hand's own hook, so onTrickStart runs after
		// onHandStart.
		onTrickStart();
	}

	protected void endTrick() {
		trickEnded = true;
		onTrickEnd();
		// If endHand already ran during the same move, no new trick starts, so a move that ends
		// the last trick must call endHand before endTrick.
		if (!handEnded) {
			onTrickStart();
		}
	}

	protected void endHand() {
		handEnded = true;
		// Between hands the stage is back at MATCH until startHand sets GAME.
		model.setStage(Stage.MATCH);
		onHandEnd();
	}

	protected void endMatch() {
		// Only sets the flag; the stage stays as endHand left it.
		matchEnded = true;
	}

	/**
	 * Checks the move with the rules and, when valid, counts it and applies it.
	 */
	public MoveResult executeMove(int seat, Move move) {
		// Cleared first so the flag describes this move only; an invalid move clears it too.
		trickEnded = false;
		// Both getRules and this controller must implement MoveVisitor, or these casts throw
		// ClassCastException.
		MoveResult result = move.perform(seat, (MoveVisitor) getRules());
		if (result.isValid()) {
			GameProgress progress = model.getProgress();
			// The count goes up before the move is applied, so the applying code sees it already
			// counted; invalid moves are never counted.
			progress.setMoveCount(progress.getMoveCount() + 1);
			move.perform(seat, (MoveVisitor) this);
		}
		return result;
	}

	/**
	 * True when the last move ended a trick.
	 */
	public boolean isTrickEnded() {
		return trickEnded;
	}

	/**
	 * True from the end of a hand until the next hand starts.
	 */
	public boolean isHandEnded() {
		return handEnded;
	}

	public boolean isMatchEnded() {
		return matchEnded;
	}

}
