/*
 * Holds one long score per seat and derives outcomes by comparing scores: between two seats of
 * this result, or for one seat against another result of the same contest, with a tie-break on the
 * other seats' scores.
 */
package org.fenrenex.game.rating;

/**
 * A contest result where the higher score wins.
 */
public class BasicContestResult implements ContestResult {

	private static final long serialVersionUID = 1L;

	private long[] scores;

	public BasicContestResult(int playerCount) {
		scores = new long[playerCount];
	}

	public BasicContestResult() {
	}

	@Override
	public int getPlayerCount() {
		return scores.length;
	}

	@Override
	public long getScore(int player) {
		return scores[player];
	}

	public void setScore(int player, long score) {
		scores[player] = score;
	}

	@Override
	public Outcome getPlayerOutcome(int i, int j) {
		// Example: scores 5 and 3 give WIN for (0, 1) and LOSS for (1, 0).
		return compare(scores[i], scores[j]);
	}

	@Override
	public Outcome getOutcome(ContestResult other, int primaryPlayer) {
		return getScoreOutcome(other, primaryPlayer);
	}

	/**
	 * Compares the primary player's score here with the score in the other
	 * result.
	 */
	protected Outcome getScoreOutcome(ContestResult other, int primaryPlayer) {
		return compare(scores[primaryPlayer], other.getScore(primaryPlayer));
	}

	/**
	 * Tie-break: the result where the other players scored less wins.
	 */
	protected Outcome getSecondaryOutcome(ContestResult other,
			int primaryPlayer) {
		long others = 0;
		for (int i = 0; i < scores.length; i++) {
			if (i != primaryPlayer) {
				// Sums how much more each other seat scored in the other result. Example: other
				// seats with 10 and 20 here and 15 and 20 there sum to 5, a WIN for this result.
				others += other.getScore(i) - scores[i];
			}
		}
		return compare(others, 0);
	}

	private static Outcome compare(long a, long b) {
		return a > b ? Outcome.WIN : a < b ? Outcome.LOSS : Outcome.TIE;
	}

}
