/*
 * Operations shared by every model: its lifecycle, stage, progress, seat count and names, and
 * which seat is to move.
 */
package org.fenrenex.game.model;

import org.fenrenex.game.lifecycle.Lifecycle;
import org.fenrenex.game.lifecycle.Stage;

/**
 * The state of a game that controllers and the match context work on.
 */
public interface GameModel {

	Lifecycle getLifecycle();

	Stage getStage();

	void setStage(Stage stage);

	GameProgress getProgress();

	boolean isCurrentPlayer(int seat);

	int getPlayerCount();

	void setPlayerName(int seat, String name);

}
