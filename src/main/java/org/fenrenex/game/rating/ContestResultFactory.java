/*
 * Turns a model of type M into a contest result.
 */
package org.fenrenex.game.rating;

/**
 * Makes a contest result from a model.
 */
public interface ContestResultFactory<M> {

	ContestResult createResult(M model);

}
