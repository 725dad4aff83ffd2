package org.fenrenex.match;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.fenrenex.game.controller.server.GameSeed;
import org.fenrenex.game.rating.ContestEntry;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.util.SoftwareVersion;

/**
 * A match and the results of the players who played it.
 */
public class Match implements Serializable
{
    private static final long serialVersionUID = -8200186670742017414L;

    private int matchId;

    private long variantId;

    private SoftwareVersion version;

    private GameSeed seed;

    private MatchState state;

    private List<MatchResult> results;

    private int openCount;

    private int dispenseCount;

    private Date created;

    private Date closed;

    private Date archived;

    public Match()
    {
    }

    /**
     * Constructor of a new match.
     */
    public Match(int matchId, long variantId, SoftwareVersion version, GameSeed seed)
    {
        // A new match starts in state NEW with the current time as its creation time; results
        // stays null here.
        this.matchId = matchId;
        this.variantId = variantId;
        this.version = version;
        this.seed = seed;
        this.state = MatchState.NEW;
        this.created = new Date();
    }

    public int getMatchId()
    {
        return matchId;
    }

    public GameSeed getSeed()
    {
        return seed;
    }

    public List<MatchResult> getResults()
    {
        return results;
    }

    /**
     * Returns the latest results as contest entries.
     */
    public List<ContestEntry> getContestResults()
    {
        // Expects results to be non-null; each player contributes the latest version of their
        // result.
        List<ContestEntry> result = new ArrayList<ContestEntry>();
        for (MatchResult mr : results)
        {
            result.add(new ContestEntry(mr.getPlayerId(), mr.getPlayTime(), mr.getLatestResult()));
        }
        return result;
    }

    /**
     * Returns the results in the specified version as contest entries, skipping results without that version.
     */
    public List<ContestEntry> getResultsFor(int version)
    {
        // A null results list gives an empty list. Unlike extractResults, players lacking the
        // version are left out, so positions need not line up with results.
        List<ContestEntry> result = new ArrayList<ContestEntry>();
        if (results == null)
            return result;
        for (MatchResult mr : results)
        {
            ContestResult contestResult = mr.getResult(version);
            if (contestResult != null)
                result.add(new ContestEntry(mr.getPlayerId(), mr.getPlayTime(), contestResult));
        }
        return result;
    }

    /**
     * Extracts results in the specified version from a list of match results.
     * 
     * @param results
     *            a list of results or null.
     * @param version
     *            the version to extract
     * @return a list of contest results matching the input list of results and
     *         version, with null where a result lacks that version.
     */
    public static List<ContestResult> extractResults(List<MatchResult> results, int version)
    {
        // The output stays index-aligned with the input: one entry per result, with null where the
        // result has too few versions. Versions are zero-based, so a result with 2 versions covers
        // 0 and 1 and gets null for 2.
        List<ContestResult> result = new ArrayList<ContestResult>();
        if (results != null)
        {
            for (MatchResult mr : results)
            {
                if (mr.getResultCount() > version)
                {
                    result.add(mr.getResult(version));
                } else
                {
                    result.add(null);
                }
            }
        }
        return result;
    }

    /**
     * Extracts results in the latest version from a list of match results.
     * 
     * @param results
     *            a list of results or null.
     * @return a list of contest results matching the input list of results and
     *         latest version.
     */
    public static List<ContestResult> extractLatestResults(List<MatchResult> results)
    {
        // One latest result per input entry, in the same order; a null list gives an empty list.
        List<ContestResult> result = new ArrayList<ContestResult>();
        if (results != null)
        {
            for (MatchResult mr : results)
            {
                result.add(mr.getLatestResult());
            }
        }
        return result;
    }

    /**
     * True only when every result is finished; an empty list counts as finished. Expects results
     * to be non-null.
     */
    public boolean isFinished()
    {
        for (MatchResult mr : results)
        {
            if (!mr.isFinished())
                return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("Match: id=");
        sb.append(matchId);
        sb.append(",variant=");
        sb.append(variantId);
        sb.append(",version=");
        sb.append(version);
        sb.append(",state=");
        sb.append(state);

        sb.append("\n  seed=");
        sb.append(seed);

        sb.append("\n  ");
        sb.append("created=");
        sb.append(created);
        sb.append(",closed=");
        sb.append(closed);
        sb.append(",archived=");
        sb.append(archived);

        sb.append("\n  dispensed=");
        sb.append(dispenseCount);
        sb.append(",open=");
        sb.append(openCount);

        sb.append("\n  Played before by:\n");
        // Prints a dash when no results are set.
        if (results == null)
        {
            sb.append("-");
        } else
        {
            for (MatchResult mri : results)
            {
                sb.append(mri.toString());
                sb.append("\n");
            }
        }

        return sb.toString();
    }
}
