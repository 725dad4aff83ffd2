/*
 * A serializable move that carries the cards one player passes. perform forwards the acting player
 * and those cards to a HeartsMoveVisitor, and equality and hashing depend only on the cards.
 */
package org.fenrenex.games.card.hearts.move;

import org.fenrenex.card.Cards;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.MoveVisitor;

public class PassCards implements Move
{
    private static final long serialVersionUID = -5177414728189370865L;

    private Cards cards;

    /**
     * The no-argument form leaves cards null, which hashCode and equals both handle.
     */
    public PassCards()
    {
    }

    public PassCards(Cards cards)
    {
        // Stores a new Cards built from the argument rather than the caller's own instance.
        this.cards = new Cards(cards);
    }

    public Cards getCards()
    {
        return cards;
    }

    @Override
    public MoveResult perform(int actingPlayer, MoveVisitor visitor)
    {
        return ((HeartsMoveVisitor)visitor).passCards(actingPlayer, cards);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // A null cards field hashes as 0, so a default-constructed move hashes to 31 * 1 + 0 = 31.
        result = prime * result + ((cards == null) ? 0 : cards.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // This compares exact classes, so a subclass instance never equals a PassCards.
        if (getClass() != obj.getClass())
            return false;
        PassCards other = (PassCards) obj;
        if (cards == null)
        {
            if (other.cards != null)
                return false;
        } else if (!cards.equals(other.cards))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        return "PassCards[cards=" + cards + "]";
    }

}
