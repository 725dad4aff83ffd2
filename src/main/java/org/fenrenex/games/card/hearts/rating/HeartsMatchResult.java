package org.fenrenex.games.card.hearts.rating;

import org.fenrenex.game.rating.BasicContestResult;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Outcome;
import org.fenrenex.games.card.hearts.HeartsModel;

/**
 * Contest result of a Hearts match. Scores are the match scores of the four players, scaled by 1000000. The
 * outcome between two players is inverted, so the lower score wins.
 */
public class HeartsMatchResult extends BasicContestResult
{
    private static final long serialVersionUID = -6096758630679210293L;

    public HeartsMatchResult(HeartsModel model)
    {
        super(4);
        for (int i = 0; i < 4; i++)
        {
            // Scaled like the game result; a match score of 75 becomes 75000000.
            setScore(i, model.getMatchScore(i) * 1000000L);
        }
    }
    
    public HeartsMatchResult()
    {
    }

    @Override
    public Outcome getPlayerOutcome(int i, int j)
    {
        return super.getPlayerOutcome(i, j).invert();
    }
    
    /**
     * Uses the score comparison only, with no secondary tie-break.
     */
    @Override
    public Outcome getOutcome(ContestResult result, int primaryPlayer)
    {
        return getScoreOutcome(result, primaryPlayer);
    }

    @Override
    public String toString()
    {
        // Shows player 0's score without the scaling.
        return "" + (getScore(0) / 1000000);
    }

}
