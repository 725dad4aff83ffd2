/*
 * Builds a four-player contest result from a HeartsModel and also keeps the model's up flag.
 * Results are compared by score first, and a score tie falls back to the secondary comparison,
 * which the up flag can reverse.
 */
package org.fenrenex.games.card.hearts.rating;

import org.fenrenex.game.rating.BasicContestResult;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Outcome;
import org.fenrenex.games.card.hearts.HeartsModel;

/**
 * Contest result of a Hearts game. Scores are the hand scores of the four players, scaled by 1000000.
 */
public class HeartsGameResult extends BasicContestResult
{
    private static final long serialVersionUID = -8882212464442860967L;

    private boolean up;

    public HeartsGameResult(HeartsModel model)
    {
        super(4);
        for (int i = 0; i < 4; i++)
        {
            // The L suffix makes the product long, so a hand score of 13 is stored as 13000000
            // without int overflow.
            setScore(i, model.getHandScore(i) * 1000000L);
        }
        this.up = model.isUp();
    }

    public HeartsGameResult()
    {
    }

    @Override
    public Outcome getOutcome(ContestResult other, int primaryPlayer)
    {
        Outcome outcome = super.getScoreOutcome(other, primaryPlayer);
        if (outcome == Outcome.TIE)
        {
            // try secondary sort
            outcome = getSecondaryOutcome(other, primaryPlayer);
            // Only a non-tie secondary outcome is inverted when up is set; a tie stays a tie.
            if (outcome != Outcome.TIE && up)
            {
                outcome = outcome.invert();
            }
        }
        return outcome;
    }

    @Override
    public String toString()
    {
        // Reports only player 0's score, divided back with integer division, so 13000000 prints as
        // "13".
        return "" + (getScore(0) / 1000000);
    }

}
