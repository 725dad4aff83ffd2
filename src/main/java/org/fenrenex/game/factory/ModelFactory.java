/*
 * Gives one match's descriptor, its model and the controller that drives that model, read together
 * to run the match.
 */
package org.fenrenex.game.factory;

import org.fenrenex.game.GameController;
import org.fenrenex.game.descriptor.GameDescriptor;
import org.fenrenex.game.model.GameModel;

/**
 * Makes a match: the game, its model with the options set, and the engine controller of that
 * model.
 */
public interface ModelFactory {

	GameDescriptor getGame();

	GameModel getModel();

	GameController getController();

}
