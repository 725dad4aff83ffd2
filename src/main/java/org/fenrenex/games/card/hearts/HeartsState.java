package org.fenrenex.games.card.hearts;

/**
 * Current state of a hand in the hearts game.
 */
public enum HeartsState {

	/** Waiting for each player to pass 3 cards */
	PASS_CARDS,

	/** Waiting for next play card */
	PLAY,

	/** Waiting for the player who shot the moon to decide */
	MOONSHOT;

	/**
	 * Only PLAY accepts card plays; PASS_CARDS and MOONSHOT reject playCard.
	 */
	public boolean isPlay() {
		return this == PLAY;
	}

}
