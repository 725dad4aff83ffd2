/*
 * Callback that receives each generated deal as one card bit mask per player.
 */
package org.fenrenex.card.bitmask.solver;

public interface DistributionListener {

   public void acceptDistribution(long[] distribution);

}
