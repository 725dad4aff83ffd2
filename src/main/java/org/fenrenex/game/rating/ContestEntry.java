/*
 * Holds a player id, a play time and a result, all fixed once built, for the rating store and the
 * definitions to read.
 */
package org.fenrenex.game.rating;

/**
 * One player's result of a contest, with the time the player played (in
 * milliseconds).
 */
public class ContestEntry {

	private final long playerId;

	/**
	 * In milliseconds; PlayTimeRating turns it into hours.
	 */
	private final long playTime;

	private final ContestResult result;

	public ContestEntry(long playerId, long playTime, ContestResult result) {
		this.playerId = playerId;
		this.playTime = playTime;
		this.result = result;
	}

	public long getPlayerId() {
		return playerId;
	}

	public long getPlayTime() {
		return playTime;
	}

	public ContestResult getResult() {
		return result;
	}

}
