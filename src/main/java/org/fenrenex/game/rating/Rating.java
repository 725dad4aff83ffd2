/*
 * Mutable holder for one player's rating of one type: three fixed ids and four scaled numbers, all
 * starting at 0. Rating definitions change total and value, while mean and uncertainty change only
 * through their setters.
 */
package org.fenrenex.game.rating;

/**
 * A player's rating of one type. Mean and uncertainty are the rating itself,
 * total and value the running sums that rating definitions keep; all are
 * scaled by 1000000.
 */
public class Rating {

	/**
	 * The rating's own id; typeId names its rating type and playerId its player.
	 */
	private final int id;

	private final int typeId;

	private final long playerId;

	private long mean;

	private long uncertainty;

	/**
	 * Example: after ScoreRating sees scores of 10 and 20, total 2000000 and value 30000000 give
	 * an average of 15.
	 */
	private long total;

	private long value;

	public Rating(int id, int typeId, long playerId) {
		this.id = id;
		this.typeId = typeId;
		this.playerId = playerId;
	}

	public int getId() {
		return id;
	}

	public int getTypeId() {
		return typeId;
	}

	public long getPlayerId() {
		return playerId;
	}

	public long getMean() {
		return mean;
	}

	public void setMean(long mean) {
		this.mean = mean;
	}

	public long getUncertainty() {
		return uncertainty;
	}

	public void setUncertainty(long uncertainty) {
		this.uncertainty = uncertainty;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

}
