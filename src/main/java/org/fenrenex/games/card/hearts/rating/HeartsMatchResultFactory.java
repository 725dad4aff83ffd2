package org.fenrenex.games.card.hearts.rating;

import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.ContestResultFactory;
import org.fenrenex.games.card.hearts.HeartsModel;

/**
 * A factory for the match result of a Hearts model.
 */
public class HeartsMatchResultFactory implements ContestResultFactory<HeartsModel>
{

    /**
     * Builds a new HeartsMatchResult from the model's current match scores.
     */
    @Override
    public ContestResult createResult(HeartsModel model)
    {
        return new HeartsMatchResult(model);
    }

}
