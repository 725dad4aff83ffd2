package org.fenrenex.games.card.hearts.rating;

import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.ContestResultFactory;
import org.fenrenex.games.card.hearts.HeartsModel;

/**
 * A factory for the game result of a Hearts model.
 */
public class HeartsGameResultFactory implements ContestResultFactory<HeartsModel>
{

    /**
     * Builds a new HeartsGameResult from the model's current hand scores and up flag.
     */
    @Override
    public ContestResult createResult(HeartsModel model)
    {
        return new HeartsGameResult(model);
    }

}
