/*
 * Builds one hearts match eagerly in the constructor: a HeartsGame at version 1.0.0, then, through
 * that game's factory, a model made from the options and a controller bound to that model. The
 * getters return the same three instances on every call, so each factory instance stands for a
 * single match and must be created anew for the next one.
 */
package org.fenrenex.games.card.hearts;

import org.fenrenex.game.GameController;
import org.fenrenex.game.GameFactory;
import org.fenrenex.game.descriptor.GameDescriptor;
import org.fenrenex.game.factory.ModelFactory;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.util.SoftwareVersion;

/**
 * Makes a hearts match: the game, its model with the given options (a HeartsOptions) and the
 * engine controller.
 */
public class HeartsModelFactory implements ModelFactory {

	private final HeartsGame game;

	private final HeartsModel model;

	private final GameController controller;

	@SuppressWarnings("unchecked")
	public HeartsModelFactory(GameOptions options) {
		this.game = new HeartsGame(new SoftwareVersion(1, 0, 0));
		GameFactory<HeartsModel, ?> factory = (GameFactory<HeartsModel, ?>) game.getGameFactory();
		this.model = factory.createGameModel(options);
		model.setOptions(options);
		this.controller = factory.createGameController(model);
	}

	@Override
	public GameDescriptor getGame() {
		return game;
	}

	@Override
	public GameModel getModel() {
		return model;
	}

	@Override
	public GameController getController() {
		return controller;
	}

}
