/*
 * Builds the hearts objects the framework asks for. The generic create methods cast their argument
 * to the hearts type and hand off to the typed ones. createResultFactory picks a result factory
 * for each lifecycle stage.
 */
package org.fenrenex.games.card.hearts;

import org.fenrenex.game.GameController;
import org.fenrenex.game.GameFactory;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.rating.ContestResultFactory;
import org.fenrenex.games.card.hearts.rating.HeartsGameResultFactory;
import org.fenrenex.games.card.hearts.rating.HeartsMatchResultFactory;

/**
 * Creates the models, controllers and result factories of a hearts game.
 */
public class HeartsGameFactory implements GameFactory {

	@Override
	public GameController createGameController(GameModel model) {
		// Any model other than a HeartsModel makes this cast throw ClassCastException.
		return createController((HeartsModel) model);
	}

	@Override
	public GameModel createGameModel(
			GameOptions gameOptions) {
		return createModel(gameOptions);
	}

	public HeartsController createController(HeartsModel model) {
		return new HeartsController(model);
	}

	public HeartsModel createModel(GameOptions gameOptions) {
		HeartsOptions options = (HeartsOptions) gameOptions;
		HeartsHiddenModel hiddenModel = new HeartsHiddenModel(options);
		HeartsPublicModel publicModel = new HeartsPublicModel(options);
		// One private model per seat, matching the four seats that the controller loops over.
		HeartsPrivateModel[] privateModels = new HeartsPrivateModel[4];
		for (int i = 0; i < privateModels.length; i++) {
			privateModels[i] = new HeartsPrivateModel(options);
		}

		return new HeartsModel(hiddenModel, publicModel, privateModels);
	}

	@Override
	public ContestResultFactory<HeartsModel> createResultFactory(
			Stage stage) {
		switch (stage) {
		case GAME:
			return new HeartsGameResultFactory();
		case MATCH:
			return new HeartsMatchResultFactory();
		default:
			// Stages other than GAME and MATCH get no result factory.
			return null;
		}
	}

}
