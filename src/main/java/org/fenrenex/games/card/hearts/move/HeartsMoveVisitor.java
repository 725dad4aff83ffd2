package org.fenrenex.games.card.hearts.move;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.MoveVisitor;

/**
 * Visitor for the hearts specific moves.
 */
public interface HeartsMoveVisitor extends MoveVisitor
{
    /**
     * Played a card.
     * 
     * @param slot
     *            the slot of the card
     * @param card
     *            the card played
     */
    MoveResult playCard(int actingPlayer, int slot, Card card);

    /**
     * Shot the moon.
     * 
     * @param othersUp
     *            if others are up instead
     */
    MoveResult moonShot(int actingPlayer, boolean othersUp);

    /**
     * Passed some cards.
     * 
     * @param cards
     *            the cards passed
     */
    MoveResult passCards(int actingPlayer, Cards cards);

}
