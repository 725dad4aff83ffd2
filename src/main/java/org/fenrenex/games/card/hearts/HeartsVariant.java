package org.fenrenex.games.card.hearts;

import org.fenrenex.game.GameVariant;

/**
 * The two hearts variants, US or Dutch, come with a slightly different rules.
 */
public enum HeartsVariant implements GameVariant {

	/**
	 * North American variant that forces the two of clubs player to start, and
	 * absolutely forbids hearts until they are broken or only hearts are in
	 * hand.
	 */
	US,

	/**
	 * Dutch variant that starts from the starting player and allows hearts
	 * early. The jack of clubs is worth 2, and the queen of spades is worth 5.
	 */
	DUTCH;

	/**
	 * Variant id: the ordinal shifted into bit 16 and up, added to the hearts
	 * game id.
	 */
	@Override
	public long getId() {
		// The id depends on the ordinal, so reordering the constants changes it: US adds 0, DUTCH
		// adds 65536.
		return (this.ordinal() << 16) + 8218770742414671872L;
	}

	@Override
	public int getPlayerCount() {
		return 4;// For the moment nothing else...
	}

	public int getMoonshotThreshold() {
		if (this == US) {
			// 26 is every US point: 13 hearts at 1 plus the queen of spades at 13.
			return 26;
		}
		return 15;
	}

	public int getGameEndScore() {
		return this == US ? 100 : 50;
	}

	public int getHandSize() {
		return this == US ? 13 : 8;
	}

}
