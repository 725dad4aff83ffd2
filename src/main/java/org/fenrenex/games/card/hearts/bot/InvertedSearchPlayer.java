/*
 * Sampled trick search that sets up its state like SearchPlayer but negates every value the Hearts
 * evaluation returns, so the search pursues the opposite outcome. HeartsPlayer uses it in the
 * Dutch variant when the model is not up.
 */
package org.fenrenex.games.card.hearts.bot;

import org.fenrenex.card.bitmask.CardBitMap;
import org.fenrenex.card.bitmask.solver.CardPlayer;
import org.fenrenex.card.bitmask.solver.SolverState;
import org.fenrenex.card.bitmask.solver.TrickSearch;
import org.fenrenex.card.bitmask.solver.TrickState;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsVariant;

public class InvertedSearchPlayer extends CardPlayer {
	private final int level;
	private final HeartsModel model;

	public InvertedSearchPlayer(int level, HeartsModel model, int samples) {
		super(samples);
		this.level = level;
		this.model = model;
	}

	@Override
	protected SolverState newState(CardBitMap cardMapper, int playerCount) {
        // Always holds four match scores, whatever playerCount is.
        int[] totalScore = new int[4];
        for (int i = 0; i < totalScore.length; i++) {
			totalScore[i] = model.getMatchScore(i);
		}
		SolverState state = new HeartsSearchState(cardMapper, playerCount, model.getTrick(), model.isHeartsBroken(), totalScore);
		return state;
	}

	@Override
	protected TrickSearch createSearch(CardBitMap cardMapper, int playerCount) {
		HeartsVariant variant = model.getVariant();
		TrickSearch search = new HeartsSearchRules(level, variant) {
			@Override
			protected int[] evaluate(TrickState trickState) {
				// The base result array is negated in place and returned.
				int[] result = super.evaluate(trickState);
				for (int i = 0; i < result.length; i++) {
					result[i] = -result[i];
				}
				return result;
			}
		};
		return search;
	}

}
