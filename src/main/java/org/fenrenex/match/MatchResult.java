/*
 * Records one player's outcome of a match: the player id, the time played, whether the match was
 * finished, and an ordered list of ContestResult versions. The constructor copies the varargs
 * array into a new list, so later changes to the caller's array do not reach it. Versions are read
 * by index, and toString lists every field as key=value pairs.
 */
package org.fenrenex.match;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.fenrenex.game.rating.ContestResult;

/**
 * One player's result of a match, kept in versions; version 0 is the first.
 */
public class MatchResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    private long playerId;

    private long playTime;

    private boolean finished;

    private List<ContestResult> results;

    /**
     * @param playTime
     *            the time the player played, in milliseconds.
     * @param results
     *            the versions of the result, oldest first.
     */
    public MatchResult(long playerId, long playTime, boolean finished, ContestResult... results)
    {
        this.playerId = playerId;
        this.playTime = playTime;
        this.finished = finished;
        this.results = new ArrayList<ContestResult>(Arrays.asList(results));
    }

    public long getPlayerId()
    {
        return playerId;
    }

    public long getPlayTime()
    {
        return playTime;
    }

    public boolean isFinished()
    {
        return finished;
    }

    public int getResultCount()
    {
        return results.size();
    }

    /**
     * Returns the result in the given version, or null when there is no such version.
     */
    public ContestResult getResult(int version)
    {
        // A negative version is not checked here, so List.get throws for it.
        return version < results.size() ? results.get(version) : null;
    }

    public ContestResult getLatestResult()
    {
        // With no results the index is -1, so List.get throws IndexOutOfBoundsException.
        return results.get(results.size() - 1);
    }

    @Override
    public String toString()
    {
        return "player=" + playerId + ",time=" + playTime + ",finished=" + finished + ",results=" + results;
    }
}
