/*
 * Converts between cards and single-bit long masks. A card's index is its bit position, and an
 * index maps back through a suit-then-rank table of 13 ranks per suit. The mask helpers pick out
 * the lowest set bit and test whether two masks fall in the same suit block.
 */
package org.fenrenex.games.card.hearts.bot;

import org.fenrenex.card.Card;
import org.fenrenex.card.bitmask.CardBitMap;

/**
 * Maps each card to one bit of a long, by the card's index.
 */
public class CardBitMapper implements CardBitMap {

	public int toIndex(Card card) {
		return card.getIndex();
	}

	@Override
	public long toBit(Card card) {
		return indexToBit(toIndex(card));
	}

	public Card indexToCard(int index) {
		// Row is index / 13 and column is index % 13, so index 27 reads row 2, column 1.
		return Card.BY_SUIT_AND_RANK[index / 13][index % 13];
	}

	@Override
	public Card toCard(long bit) {
		// A zero mask has no card and gives null. Otherwise only the lowest set bit counts, so a
		// mask holding several cards yields its lowest-indexed card.
		return bit == 0 ? null : indexToCard(lowestBitIndex(bit));
	}

	public int lowestBitIndex(long mask) {
		return Long.numberOfTrailingZeros(mask);
	}

	public long indexToBit(int index) {
		return 1L << index;
	}

	/**
	 * Only card1 picks the block: its first non-empty mask decides, and card2 is tested against
	 * that block alone. If card1 is 0, the result is false.
	 */
	public boolean sharesSuit(long card1, long card2) {
		if ((card1 & 0x1FFF) != 0) {
			return (card2 & 0x1FFF) != 0;
		}

		if ((card1 & 0x3FFE000) != 0) {
			return (card2 & 0x3FFE000) != 0;
		}

		if ((card1 & 0x7FFC000000L) != 0) {
			return (card2 & 0x7FFC000000L) != 0;
		}

		if ((card1 & 0xFFF8000000000L) != 0) {
			return (card2 & 0xFFF8000000000L) != 0;
		}

		return false;
	}
}
