/*
 * View contract the Hearts controller drives: hands, table cards, scores, prompts, turn and
 * variant indicators. User actions come back through a PlayerActionListener.
 */
package org.fenrenex.games.card.hearts.ui;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.view.GameView;
import org.fenrenex.game.view.TableView;
import org.fenrenex.games.card.hearts.move.HeartsMoveVisitor;

/**
 * Extends HeartsMoveVisitor so that executed moves can be replayed onto the view by move.perform().
 */
public interface HeartsView extends GameView, TableView, HeartsMoveVisitor {
  /**
   * Each boolean method returns true only when the controller accepted and executed the move.
   */
  public static interface PlayerActionListener {
    boolean passCards(Cards selection);

    boolean moonShot(boolean othersUp);

    boolean playCard(Card card);

    void onReset();

    void onConfirm();
  }

  void setScoreText(int player, String text);

  /**
   * The controller passes seat 0's real cards, and for the other seats either real cards or HIDDEN
   * placeholders.
   */
  void setHand(int player, Cards cards);

  void setPlayerInfo(int playerIndex, PlayerInfo player);

  void setPlayedCards(Cards tableCards);

  void setActionListener(PlayerActionListener actionListener);

  void setInteractive(boolean interactive);

  /**
   * The controller calls this with the seat that won the last trick.
   */
  void setPassDirection(int p);

  void setDirectionIcon(boolean up);

  void setActivePlayer(int activePlayer);

  void setHeartsBroken(boolean heartsBroken);

  void promptPlay();

  void clearPrompts();

  void promptPassCards();

  void promptMoonShot();

  void showPassedCards();
}
