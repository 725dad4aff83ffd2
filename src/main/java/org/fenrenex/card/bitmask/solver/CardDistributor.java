/*
 * Source of card distributions consistent with a SolverState, each one reported to a listener.
 */
package org.fenrenex.card.bitmask.solver;

public interface CardDistributor {

   void distribute(SolverState state, DistributionListener listener);

}
