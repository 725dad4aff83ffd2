/*
 * A player id with the mean and uncertainty a rating starts from, plus the flags that describe how
 * a rating type grows and sorts. AbstractRatingStore records each contest's players with mean and
 * uncertainty 0.
 */
package org.fenrenex.game.rating;

/**
 * A rated player with the mean and uncertainty a new rating starts from.
 */
public class RatingDescriptor {

	/**
	 * Properties of a rating type.
	 */
	public enum Flag {
		/** The value never goes down. */
		MONOTONIC,
		/** Values sort in ascending order. */
		VALUE_ASCENDING,
		/** Ratings sort in ascending order. */
		RATING_ASCENDING
	}

	private final long playerId;

	private final long mean;

	private final long uncertainty;

	public RatingDescriptor(long playerId, long mean, long uncertainty) {
		this.playerId = playerId;
		this.mean = mean;
		this.uncertainty = uncertainty;
	}

	public long getPlayerId() {
		return playerId;
	}

	public long getMean() {
		return mean;
	}

	public long getUncertainty() {
		return uncertainty;
	}

}
