/*
 * A serializable move that records a moon shot and its othersUp flag. Performing it passes the
 * acting player and that flag to a HeartsMoveVisitor.
 */
package org.fenrenex.games.card.hearts.move;

import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.MoveVisitor;

public class MoonShot implements Move
{
    private static final long serialVersionUID = 724908566713522016L;

    private boolean othersUp;

    public MoonShot()
    {
    }

    public MoonShot(boolean othersUp)
    {
        this.othersUp = othersUp;
    }

    public boolean getOthersUp()
    {
        return othersUp;
    }

    @Override
    public MoveResult perform(int actingPlayer, MoveVisitor visitor)
    {
        // The cast throws ClassCastException when the visitor does not implement
        // HeartsMoveVisitor.
        return ((HeartsMoveVisitor)visitor).moonShot(actingPlayer, othersUp);
    }

    @Override
    public String toString()
    {
        return "MoonShot[othersUp=" + othersUp + "]";
    }

}
