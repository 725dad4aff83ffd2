/*
 * Connects the Hearts model to its view through the controller context. The constructor subscribes
 * listeners that turn move requests into prompts, replay each executed move onto the view, refresh
 * turn, score and trick displays, and show the end of the game. View actions become moves, are
 * checked against the rules, and only then are executed. destroy drops every subscription, stops
 * player tracking, disposes the view and detaches from the context.
 */
package org.fenrenex.games.card.hearts.ui;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.event.SubscriptionGroup;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.controller.Controller;
import org.fenrenex.game.controller.support.ControllerContext;
import org.fenrenex.game.controller.support.PlayerInfoTracker;
import org.fenrenex.game.lifecycle.LifecycleLogger;
import org.fenrenex.game.lifecycle.MoveListener;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.lifecycle.StageListener;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsRules;
import org.fenrenex.games.card.hearts.HeartsState;
import org.fenrenex.games.card.hearts.move.MoonShot;
import org.fenrenex.games.card.hearts.move.PassCards;
import org.fenrenex.games.card.hearts.move.PlayCard;

/**
 * Connects the hearts model with the hearts UI view.
 */
public class HeartsController implements Controller {

  // When set, the other players' cards are shown face up.
  public static boolean showAllHands = false;

  private final ControllerContext context;

  private final HeartsRules rules;

  private final PlayerInfoTracker playerInfoTracker;

  private final SubscriptionGroup subscriptions;

  public HeartsController(ControllerContext context) {
    this.context = context;

    // The tracker pushes each player-info change straight to the matching seat on the view.
    this.playerInfoTracker = new PlayerInfoTracker(context) {
      @Override
      public void playerInfoChanged(int playerIndex, PlayerInfo player) {
        getView().setPlayerInfo(playerIndex, player);
      }
    };
    this.rules = new HeartsRules(getModel());
    // Must exist before the register calls below, since each subscription is added to this group.
    this.subscriptions = new SubscriptionGroup();

    this.registerMoveListener(context);
    this.bindViewListener(context);
    this.registerStageListeners(context);
    this.initView();

    // Logs lifecycle events only; destroy() removes it with the other subscriptions.
    this.subscriptions.add(context.subscribe(new LifecycleLogger("Hearts Lifecycle")));
  }

  @Override
  public ControllerContext getContext() {
    return context;
  }

  public HeartsView getView() {
    return (HeartsView) context.getView();
  }

  HeartsModel getModel() {
    return (HeartsModel) context.getModel();
  }

  private void registerMoveListener(ControllerContext context) {
    this.subscriptions.add(context.subscribe(new MoveListener() {
      @Override
      public void moveRequestEnded() {
        getView().clearPrompts();
      }

      @Override
      public void moveRequested() {
        HeartsView view = getView();
        HeartsModel model = getModel();
        // Picks the prompt matching the model's state. An unknown state throws.
        switch (model.getState()) {
          case PASS_CARDS:
            view.promptPassCards();
            break;
          case PLAY:
            view.promptPlay();
            break;
          case MOONSHOT:
            view.promptMoonShot();
            break;
          default:
            throw new RuntimeException(String.valueOf(model.getState()));
        }
      }

      @Override
      public void moveExecuted(PlayerMove move) {
        if (!move.isSuccessful()) {
          System.err.println("Warning, move failed: " + move);
        }
      }
    }));
  }

  private void bindViewListener(final ControllerContext context) {
    HeartsView.PlayerActionListener listener = new HeartsView.PlayerActionListener() {
      @Override
      public void onReset() {
        context.reset();
      }

      @Override
      public void onConfirm() {
        context.confirm();
      }

      @Override
      public boolean passCards(Cards selection) {
        // Each action is tried on the rules first. It is executed only when valid, and true is
        // returned only when the move was executed.
        if (context.canMove()) {
          PassCards move = new PassCards(selection);
          if (move.perform(context.getSeat(), rules).isValid()) {
            context.executeMove(move);
            return true;
          }
        }
        return false;
      }

      @Override
      public boolean moonShot(boolean othersUp) {
        if (context.canMove()) {
          MoonShot move = new MoonShot(othersUp);
          if (move.perform(context.getSeat(), rules).isValid()) {
            context.executeMove(move);
            return true;
          }
        }
        return false;
      }

      @Override
      public boolean playCard(Card card) {
        // indexOf gives -1 for a card not in our hand, which the index check rejects before any
        // move is built.
        int index = getModel().getCards(context.getSeat()).indexOf(card);
        if (context.canMove() && index >= 0) {
          PlayCard move = new PlayCard(card, index);
          if (move.perform(context.getSeat(), rules).isValid()) {
            context.executeMove(move);
            return true;
          }
        }
        return false;
      }
    };
    getView().setActionListener(listener);
  }

  private void registerStageListeners(final ControllerContext context) {
    this.subscriptions.add(context.subscribe(new StageListener() {

      @Override
      protected void gameStarted() {
        refreshView();
      }

      @Override
      protected void gameEnded() {
        refreshScores();
      }

      @Override
      protected void moveEnded() {
        applyLastMove();
      }

      @Override
      protected void turnStarted() {
        updateTurnState();
      }

      @Override
      protected void trickEnded() {
        showWinner();
      }
    }));
  }

  void refreshView() {
    HeartsModel model = getModel();
    HeartsView view = getView();
    view.setPlayedCards(model.getTableCards());
    // my cards
    view.setHand(0, model.getCards(0));
    // others cards
    for (int i = 1; i < 4; i++) {
      Cards cards;
      if (showAllHands) {
        cards = new Cards(model.getCards(i));
      } else {
        // Hidden hands show one HIDDEN placeholder per card, so the view shows the right count
        // without revealing the cards.
        cards = new Cards();
        int size = model.getCardCount(i);
        for (int j = 0; j < size; j++) {
          cards.add(Card.HIDDEN);
        }
      }
      view.setHand(i, cards);
    }
    // scores, active player
    for (int i = 0; i < 4; i++) {
      view.setActivePlayer(i);
      showScore(i);
    }
    // DUTCH shows the direction icon and US shows the hearts-broken state. Other variants update
    // neither.
    switch (model.getVariant()) {
      case DUTCH:
        view.setDirectionIcon(model.isUp());
        break;
      case US:
        view.setHeartsBroken(model.isHeartsBroken());
    }
    view.showTurn(model.getCurrentPlayer());
  }

  private void showScore(int i) {
    HeartsModel model = getModel();
    HeartsView view = getView();
    String matchScoreText = String.valueOf(model.getMatchScore(i));
    // A non-zero hand score is appended to the match score. For example, match 20 with hand 5
    // shows "20+5", and hand -3 shows "20-3" because the minus comes from the number.
    int handScore = model.getHandScore(i);
    if (handScore != 0) {
      view.setScoreText(i, matchScoreText + (handScore > 0 ? "+" : "") + handScore);
    } else {
      view.setScoreText(i, matchScoreText);
    }
  }

  void refreshScores() {
    HeartsView view = getView();
    for (int i = 0; i < 4; i++) {
      // At game end only the match score is shown, and the view stops taking input.
      view.setScoreText(i, String.valueOf(getModel().getMatchScore(i)));
    }
    view.setInteractive(false);
  }

  void applyLastMove() {
    HeartsModel model = getModel();
    PlayerMove lastMove = model.getLastMove();
    int player = lastMove.getSeat();
    // The view is the move visitor, so performing the last move against it redraws that move.
    lastMove.getMove().perform(player, getView());
    HeartsView view = getView();
    switch (model.getVariant()) {
      case DUTCH:
        view.setDirectionIcon(model.isUp());
        break;
      case US:
        view.setHeartsBroken(model.isHeartsBroken());
    }
  }

  void showWinner() {
    // After a trick the model's leader is the trick winner. A negative value means no winner, so
    // nothing is updated.
    int winner = getModel().getLeader();
    if (winner >= 0) {
      HeartsView view = getView();
      for (int i = 0; i < 4; i++) {
        showScore(i);
      }
      view.setPassDirection(winner);
    }
  }

  void updateTurnState() {
    HeartsModel model = getModel();
    HeartsView view = getView();
    view.showTurn(model.getCurrentPlayer());

    // The first turn of play right after passing is when the passed cards are shown.
    if (model.getState() == HeartsState.PLAY) {
      PlayerMove move = model.getLastMove();
      if (move != null && (move.getMove() instanceof PassCards)) {
        getView().showPassedCards();
      }
    }
  }

  @Override
  public void destroy() {
    subscriptions.unsubscribeAll();
    playerInfoTracker.stop();
    getView().dispose();
    context.detach();
  }

  private void initView() {
    HeartsModel model = getModel();
    HeartsView view = getView();

    // With no stage yet, the view is left as it is until the game starts and refreshView runs.
    if (model.getStage() == Stage.NONE) {
      return;
    }

    refreshView();

    if (model.getStage() == Stage.GAME) {
      view.setInteractive(true);
    } else {
      view.showTurn(model.getCurrentPlayer());
    }
  }
}
