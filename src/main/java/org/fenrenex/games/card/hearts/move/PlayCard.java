/*
 * A serializable move that names a card and its slot. perform hands both, with the acting player,
 * to a HeartsMoveVisitor, and equals and hashCode combine the card and the slot.
 */
package org.fenrenex.games.card.hearts.move;

import org.fenrenex.card.Card;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.MoveVisitor;

public class PlayCard implements Move
{
    private static final long serialVersionUID = 8518117411125478856L;

    private Card card;
    private int slot;

    /**
     * Leaves card null and slot 0.
     */
    public PlayCard()
    {
    }

    /**
     * Takes the card before the slot, while the visitor call below takes the slot before the card.
     */
    public PlayCard(Card card, int slot)
    {
        this.card = card;
        this.slot = slot;
    }

    public Card getCard()
    {
        return card;
    }

    public int getSlot()
    {
        return slot;
    }

    @Override
    public MoveResult perform(int actingPlayer, MoveVisitor visitor)
    {
        // The cast throws ClassCastException for a visitor that is not a HeartsMoveVisitor.
        return ((HeartsMoveVisitor) visitor).playCard(actingPlayer, slot, card);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((card == null) ? 0 : card.hashCode());
        // Example: a null card with slot 2 gives 31 * (31 * 1 + 0) + 2 = 963.
        result = prime * result + slot;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PlayCard other = (PlayCard) obj;
        // Two null cards count as equal here, but the slot must still match.
        if (card == null)
        {
            if (other.card != null)
                return false;
        } else if (!card.equals(other.card))
            return false;
        if (slot != other.slot)
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        return "PlayCard[card=" + card + ",slot=" + slot + "]";
    }

}
