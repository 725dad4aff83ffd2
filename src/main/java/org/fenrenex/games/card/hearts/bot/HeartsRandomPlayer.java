/*
 * Plays Hearts by chance, driven by the seat's own random generator from the model's player state.
 * nextMove dispatches on the model's state to pick three cards to pass, a playable card, or a
 * yes/no moon shot. Any other state throws.
 */
package org.fenrenex.games.card.hearts.bot;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.player.AutoPlayer;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsRules;
import org.fenrenex.games.card.hearts.move.MoonShot;
import org.fenrenex.games.card.hearts.move.PassCards;
import org.fenrenex.games.card.hearts.move.PlayCard;
import org.fenrenex.util.RandomGenerator;

/**
 * A player that makes random moves: random cards to pass, a random playable card and a random
 * moon shot choice.
 */
public class HeartsRandomPlayer implements AutoPlayer {

  private final HeartsModel model;

  private final int seat;

  public HeartsRandomPlayer(HeartsModel model, int seat) {
    this.model = model;
    this.seat = seat;
  }

  @Override
  public Move nextMove() {
    switch (model.getState()) {
      case PASS_CARDS:
        return randomPassCards();
      case PLAY:
        return randomPlayCard();
      case MOONSHOT:
        return randomMoonShot();
      default:
        throw new RuntimeException(String.valueOf(model.getState()));
    }
  }

  private PassCards randomPassCards() {
    // Works on a copy, so drawing the passed cards out of it leaves the model's hand untouched.
    // Each draw removes the card, so the three cards are distinct.
    Cards myCards = new Cards(model.getCards(seat));
    Cards passedCards = new Cards();
    RandomGenerator generator = model.getPlayerState(seat).getRandom();
    for (int i = 0; i < 3; i++) {
      passedCards.add(myCards.remove(generator.nextInt(myCards.size())));
    }
    return new PassCards(passedCards);
  }

  private MoonShot randomMoonShot() {
    return new MoonShot(model.getPlayerState(seat).getRandom().nextBoolean());
  }

  private PlayCard randomPlayCard() {
    Cards myCards = model.getCards(seat);
    HeartsRules rules = new HeartsRules(model);
    RandomGenerator generator = model.getPlayerState(seat).getRandom();
    // Rejection sampling: random hand positions are drawn until the rules accept the card. The
    // chosen index is passed on with the card.
    while (true) {
      int index = generator.nextInt(myCards.size());
      Card card = myCards.get(index);
      if (rules.isPlayableCard(card)) {
        return new PlayCard(card, index);
      }
    }
  }

  @Override
  public void release() {
    // nothing to do here
  }
}
