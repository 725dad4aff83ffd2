/*
 * Builds the pieces of one game: a model from options, the engine controller bound to that model,
 * and result factories for each stage.
 */
package org.fenrenex.game;

import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.rating.ContestResultFactory;

/**
 * Creates the model, the engine controller and the result factories of a game.
 */
public interface GameFactory<M extends GameModel, C extends GameController> {

	/**
	 * Takes the model the controller will drive, so the model is created first.
	 */
	C createGameController(M model);

	M createGameModel(GameOptions gameOptions);

	/**
	 * The factory of the results made at the end of the stage, or null when that stage makes none.
	 */
	ContestResultFactory<M> createResultFactory(Stage stage);

}
