/*
 * Supplies Hearts rules to the generic bitmask trick search. initialState loads hearts-broken,
 * trick count, table cards and scores from a HeartsSearchState. nextCandidates narrows a hand to
 * its legal moves and then prunes equivalent cards. playCard and advanceTrick add penalty points
 * to each trick's winner. evaluate scores a position per seat from points taken plus a penalty for
 * the cards still held.
 */
package org.fenrenex.games.card.hearts.bot;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.bitmask.solver.SolverState;
import org.fenrenex.card.bitmask.solver.TrickSearch;
import org.fenrenex.card.bitmask.solver.TrickState;
import org.fenrenex.games.card.hearts.HeartsVariant;

/**
 * Captures the rules of Hearts for the search algorithm.
 */
public class HeartsSearchRules extends TrickSearch {

	public static final CardBitMapper mapper = new CardBitMapper();

	protected static final long kingOfSpadesBit = mapper.toBit(Card.KING_OF_SPADES);

	protected static final long queenOfSpadesBit = mapper.toBit(Card.QUEEN_OF_SPADES);

	protected static final long queenOfClubsBit = mapper.toBit(Card.QUEEN_OF_CLUBS);

	protected static final long jackOfClubsBit = mapper.toBit(Card.JACK_OF_CLUBS);

	/**
	 * Keeps the queen of spades bit and every higher bit, limited to the 0x1FFF block.
	 */
	protected static final long spadesAboveQueenMask = ~(queenOfSpadesBit - 1L) & 0x1FFFL;

	protected final int level;

	protected final HeartsVariant variant;

	public HeartsSearchRules(int level, HeartsVariant variant) {
		super(mapper, 4);

		this.level = level;
		this.variant = variant;
	}

	@Override
	public TrickState initialState(SolverState baseState, Cards[] cards, Cards tableCards) {
		HeartsSearchHand state = (HeartsSearchHand) super.initialState(baseState, cards, tableCards);
		HeartsSearchState hs = (HeartsSearchState) baseState;
		state.heartsBroken = hs.isHeartsBroken();
		state.setTrickCount(hs.getTrickCount());
		// Table cards and scores are loaded only when tableCards is not null. Each seat's table
		// card goes into trickCards.
		if (tableCards != null) {
			for (int i = 0; i < 4; i++) {
				Card card = tableCards.get(i);
				if (card != null) {
					state.trickCards[i] = mapper.toBit(card);
				}
				state.points[i] = hs.getScore(i);
			}
		}
		return state;
	}

	@Override
	protected TrickState createState(int playerCount) {
		return new HeartsSearchHand();
	}

	@Override
	protected boolean beats(long c1, long c2) {
		// Within the same block, the higher bit wins. A card of a different block never beats, so
		// off-suit cards can't take a trick.
		if (mapper.sharesSuit(c1, c2)) {
			return c1 > c2;
		} else {
			return false;
		}
	}

	@Override
	protected long nextCandidates(TrickState abstractState) {
		HeartsSearchHand state = (HeartsSearchHand) abstractState;
		long winning = state.getWinCard();
		long nextCandidates = state.getHand(state.getCurrent());
		// No winning card means this seat leads. In the US variant, before hearts are broken, it
		// leads a non-heart if it has one and may lead hearts only when nothing else is left.
		if (winning == 0) {
			if (variant == HeartsVariant.US && !state.heartsBroken) {
				long noHearts = nextCandidates & ~0x3FFE000;
				if (noHearts != 0) {
					nextCandidates = noHearts;
				}
			}
		} else {
			// Starts from the last block and switches to the block holding the winning card, so a
			// hand holding that suit must follow it.
			long suitMask = 0xFFF8000000000L;
			if ((winning & 0x1FFF) != 0) {
				suitMask = 0x1FFF;
			} else if ((winning & 0x3FFE000) != 0) {
				suitMask = 0x3FFE000;
			} else if ((winning & 0x7FFC000000L) != 0) {
				suitMask = 0x7FFC000000L;
			}
			long mustFollow = nextCandidates & suitMask;
			if (mustFollow != 0) {
				nextCandidates = mustFollow;
			}
		}
		// On the first US trick, the queen of spades and hearts are avoided whenever the hand has
		// anything else.
		if (variant == HeartsVariant.US) {
			if (state.getTrickCount() == 0) {
				long withoutPointCards = nextCandidates & ~(queenOfSpadesBit | 0x3FFE000);
				if (withoutPointCards != 0) {
					nextCandidates = withoutPointCards;
				}
			}
		}
		// Each block is pruned against the cards still unplayed. The interesting bits passed in
		// are never folded away while any of them remain.
		long remaining = state.getRemaining();
		nextCandidates = pruneCards(pruneCards(nextCandidates, remaining, 0xFFF8000000000L, 0L), remaining, 0x3FFE000L,
				0L);
		nextCandidates = pruneCards(nextCandidates, remaining, 0x7FFC000000L, queenOfClubsBit | jackOfClubsBit);
		nextCandidates = pruneCards(nextCandidates, remaining, 0x1FFFL, kingOfSpadesBit | queenOfSpadesBit);
		if (nextCandidates == 0) {
			throw new AssertionError("hand 0: " + describeState(abstractState));
		}
		return nextCandidates;
	}

	private long pruneCards(long hand, long remaining, long mSuit, long interesting) {
		// A bit counts as passable if we hold it or it is already out of play. A card held by
		// another seat breaks a run.
		long canBeat = hand | (~(remaining));
		// Once no interesting card remains, there is nothing left to protect, so runs may collapse
		// across those bits too.
		if ((remaining & interesting) == 0) {
			interesting = 0;
		}
		long cSuit = hand & mSuit;
		if (cSuit != 0) {
			long crt = 1L << Long.numberOfTrailingZeros(cSuit);
			// end is one bit above the highest held card of the block. The lowest held card is
			// never removed, because crt shifts before each test.
			long end = 1L << (64 - Long.numberOfLeadingZeros(cSuit));
			boolean playable = true;
			do {
				crt <<= 1;
				// Held cards linked only by played cards form one run, and each later card in the
				// run is dropped as equivalent to its lower neighbour. For example, holding bits 3
				// and 5 with bit 4 played leaves only bit 3. An interesting bit or a card held
				// elsewhere breaks the run, so the next held card survives.
				if ((crt & interesting) != 0 || (crt & canBeat) == 0) {
					playable = false;
				} else {
					if (playable) {
						// end lies just past the suit, so the mask leaves the next suit's card alone.
						hand &= ~(crt & mSuit);
					}
					playable = true;
				}
			} while (crt != end);
		}
		return hand;
	}

	@Override
	protected int[] evaluate(TrickState abstractState) {
		HeartsSearchHand state = (HeartsSearchHand) abstractState;
		int[] result = new int[4];
		// Score is minus ten per point taken, minus a weight for risky cards still held. Example
		// in the US variant: 3 points, holding 2 clubs, 1 spade and 1 heart, with the queen of
		// spades unplayed and not held: v = 2 + 3 + 0 + 4 = 9, so the score is -30 - 9 = -39.
		for (int i = 0; i < 4; i++) {
			int v = state.points[i];
			if (v > 0) {
				result[i] = -v * 10;
			}
			long myCards = state.getHand(i);
			int spades = Long.bitCount(myCards & 0x1FFF);
			int hearts = Long.bitCount(myCards & 0x3FFE000);
			int diamonds = Long.bitCount(myCards & 0x7FFC000000L);
			int clubs = Long.bitCount(myCards & 0xFFF8000000000L);
			// While the queen of spades is unplayed, each spade weighs 3 instead of 1, and holding
			// the queen itself adds 10 more.
			if ((state.getRemaining() & queenOfSpadesBit) != 0) {
				if ((queenOfSpadesBit & myCards) != 0) {
					clubs += 10;
				}
				v = clubs + spades * 3;
			} else {
				v = clubs + spades;
			}
			if (variant == HeartsVariant.DUTCH) {
				if ((state.getRemaining() & jackOfClubsBit) != 0 && (myCards & jackOfClubsBit) != 0) {
					v += 4;
				}
				v += diamonds * 2;
			} else {
				v += diamonds;
			}
			v += hearts * 4;
			result[i] -= v;
		}
		return result;
	}

	@Override
	protected int[] playCard(int nest, TrickState abstractState, long card) {
		HeartsSearchHand state = (HeartsSearchHand) abstractState;
		state.trickCards[state.getCurrent()] = card;
		// Any card in the hearts block breaks hearts, in every variant.
		if (!state.heartsBroken & (0x3FFE000 & card) != 0) {
			state.heartsBroken = true; 
		}
		return super.playCard(nest, state, card);
	}

	@Override
	protected void advanceTrick(TrickState abstractState) {
		HeartsSearchHand state = (HeartsSearchHand) abstractState;
		int wonPoints = 0;
		// Sums the penalty of the cards of all four seats and gives the total to the trick winner
		// before the base class moves to the next trick.
		for (int i = 0; i < 4; i++) {
			long card = state.trickCards[i];
			wonPoints += cardPenalty(card);
		}
		int winner = state.getWinner();
		state.points[winner] += wonPoints;
		super.advanceTrick(abstractState);
	}

	/**
	 * The queen of spades costs 13 in US and 5 otherwise, the jack of clubs costs 2 only in DUTCH,
	 * and each heart costs 1.
	 */
	private int cardPenalty(long card) {
		if (card == queenOfSpadesBit) {
			if (variant == HeartsVariant.US) {
				return 13;
			}
			return 5;
		} else if (card == jackOfClubsBit && variant == HeartsVariant.DUTCH) {
			return 2;
		} else if ((card & 0x3FFE000) != 0) {
			return 1;
		}
		return 0;
	}
}
