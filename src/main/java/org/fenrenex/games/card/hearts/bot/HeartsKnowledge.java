/*
 * Rebuilds, on each update call, what one seat can infer about every seat's unseen cards by
 * replaying the model's whole move history. Played cards are removed everywhere, and a seat that
 * fails to follow suit loses that suit. The seat's own passed cards stay possible only for the
 * pass target. Along the way it tracks which seat has taken every point so far. It then checks the
 * result against the model's real hands and throws if they disagree. The getters hand out the live
 * arrays and sets, which are valid until the next update.
 */
package org.fenrenex.games.card.hearts.bot;

import java.util.List;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Suit;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsRules;
import org.fenrenex.games.card.hearts.HeartsVariant;
import org.fenrenex.games.card.hearts.move.PassCards;
import org.fenrenex.games.card.hearts.move.PlayCard;

/**
 * Maintains the knowledge a Hearts player has about the cards each other player may hold.
 */
public class HeartsKnowledge {

  private HeartsVariant variant;

  private int seat;

  private int trickCount;

  /**
   * -1 means no points have been taken yet, -2 means points went to more than one seat, and any
   * other value is the only seat that has taken points.
   */
  private int slamPlayer;

  private int slamPlayerScore;

  /**
   * Percentage from 0 to 100, computed once per update from the trick count while one seat still
   * holds every point.
   */
  private int slamChance;

  /** Possible cards: cards each other player may still have but we haven't seen yet. */
  private final Cards[] possibleCards = new Cards[4];

  /** Cards not yet played in a trick. */
  private final Cards cardsLeft;

  public HeartsKnowledge() {
    for (int i = 0; i < 4; i++) {
      possibleCards[i] = new Cards();
    }
    cardsLeft = new Cards();
  }

  /**
   * The US variant uses the full deck and every other variant uses the short deck, so
   * possible-card sets never hold cards that aren't dealt.
   */
  private Cards fullDeck() {
    return variant == HeartsVariant.US ? Cards.createDeck() : Cards.createShortDeck();
  }

  /**
   * Our own seat's possible cards are exactly our hand. Every other seat starts with the whole
   * deck minus our hand, since none of those cards can be elsewhere.
   */
  private void resetPossibleCards(HeartsModel model, int seat) {
    cardsLeft.clear();
    cardsLeft.addAll(fullDeck());
    Cards myCards = model.getCards(seat);
    for (int i = 0; i < 4; i++) {
      possibleCards[i].clear();
      if (i == seat) {
        possibleCards[i].addAll(myCards);
      } else {
        possibleCards[i].addAll(fullDeck());
        // we're removing what we know about our own cards
        possibleCards[i].removeAll(myCards);
      }
    }
  }

  /**
   * Resets all counters and slam tracking first, so calling this again re-derives the same
   * knowledge from scratch rather than adding to it.
   */
  public void update(HeartsModel model, int seat) {
    variant = model.getVariant();
    this.seat = seat;
    trickCount = 0;
    slamPlayer = -1;
    slamChance = 0;
    resetPossibleCards(model, seat);
    List<PlayerMove> passAndPlayCardMoves = model.getMoveHistory();
    Cards tableCards = new Cards();
    int leader = -1;
    for (PlayerMove pm : passAndPlayCardMoves) {
      Move move = pm.getMove();
      if (move instanceof PlayCard) {
        // The first card of a trick marks its leader; recordTrick needs that seat to walk the
        // seats in play order.
        if (tableCards.isEmpty()) {
          leader = pm.getSeat();
        }
        tableCards.add(((PlayCard) move).getCard());
        if (tableCards.size() == 4) {
          recordTrick(leader, tableCards);
          tableCards.clear();
          trickCount++;
        }
      } else if (move instanceof PassCards) {
        // Only our own passes are known. The passed cards leave every set except the target's,
        // including our own, because they are no longer in our hand.
        if (pm.getSeat() == seat) {
          PassCards passMove = (PassCards) move;
          int target = HeartsRules.getPassTarget(model.getProgress().getHandNumber(), seat);
          Cards cards = passMove.getCards();
          for (int i = 0; i < 4; i++) {
            if (i != target) {
              possibleCards[i].removeAll(cards);
            }
          }
        }
      }
    }
    if (slamPlayer == -2) {
      slamChance = 0;
    } else if (slamPlayer != -1) {
      // Worked example: 5 finished tricks in a hand of 10 cards gives (5 + 1) * 100 / 10 = 60.
      slamChance = (trickCount + 1) * 100 / variant.getHandSize();
    }
    // A partial trick is recorded after trickCount and slamChance are settled. Its cards leave the
    // possible sets and cardsLeft, but its points are ignored because only full tricks score.
    if (tableCards.size() != 0) {
      recordTrick(leader, tableCards);
    }
    // Compares the inferred sets with the model's real hands and throws on any mismatch.
    verifyKnowledge(model);
  }

  /**
   * Returns the seat holding the best card of the led suit.
   */
  private int recordTrick(int winner, Cards tableCards) {
    // The first table card is the led card. Its suit fixes the suit to follow, and it is the best
    // card until a higher card of that suit comes.
    Card bestCard = tableCards.get(0);
    Suit suit = bestCard.getSuit();
    for (int i = 0; i < 4; i++) {
      possibleCards[i].remove(bestCard);
    }
    int roundPoints = HeartsRules.getCardPoints(variant, bestCard);
    int player = winner;
    // The seat advances by one mod 4 for each following card, starting from the leader passed in
    // as winner. For example, leader 3 makes cards 1 to 3 belong to seats 0, 1 and 2.
    for (int i = 1; i < tableCards.size(); i++) {
      player = (player + 1) % 4;
      Card card = tableCards.get(i);
      for (int j = 0; j < 4; j++) {
        possibleCards[j].remove(card);
      }
      roundPoints += HeartsRules.getCardPoints(variant, card);
      if (card.getSuit() == suit) {
        if (card.getFace().compareTo(bestCard.getFace()) > 0) {
          winner = player;
          bestCard = card;
        }
      } else {
        // A seat that played off-suit can't hold the led suit, so the whole suit is dropped from
        // its possible cards.
        possibleCards[player].removeSuit(suit);
      }
    }
    // Only a full trick carrying points moves the slam tracking. Once two different winners have
    // taken points, slamPlayer stays at -2 for the rest of the replay.
    if (roundPoints > 0 && tableCards.size() == 4) {
      if (slamPlayer == -1) {
        slamPlayer = winner;
        slamPlayerScore = roundPoints;
      } else if (slamPlayer == winner) {
        slamPlayerScore += roundPoints;
      } else {
        slamPlayer = -2;
        slamPlayerScore = -1;
      }
    }
    cardsLeft.removeAll(tableCards);
    return winner;
  }

  public int getSeat() {
    return seat;
  }

  public Cards[] getPossibleCards() {
    return possibleCards;
  }

  public Cards getCardsLeft() {
    return cardsLeft;
  }

  public int getTrickCount() {
    return trickCount;
  }

  public int getSlamPlayer() {
    return slamPlayer;
  }

  public int getSlamChance() {
    return slamChance;
  }

  private int expectedCardCount(HeartsModel model, int player) {
    int leader = model.getLeader();
    // Adding 4 before the modulo keeps the offset from the leader non-negative. For example,
    // player 1 with leader 2 gives (1 - 2 + 4) % 4 = 3.
    int seatNumber = (player - leader) + 4;
    seatNumber = seatNumber % 4;

    int currentSeatNumber = (model.getCurrentPlayer() - leader) + 4;
    currentSeatNumber = currentSeatNumber % 4;

    int cardCounters = model.getVariant().getHandSize() - model.getTrick();
    // Seats before the current one in this trick have already played a card here, so they hold one
    // fewer. With leader 2 and current player 0 (offset 2), player 3 (offset 1) expects one card
    // fewer, and player 1 (offset 3) does not.
    return seatNumber < currentSeatNumber ? cardCounters - 1 : cardCounters;
  }

  /**
   * Fails in two cases: a seat with fewer possible cards than it must still hold, or a real card
   * missing from its possible set.
   */
  private void verifyKnowledge(HeartsModel model) {
    // VERIFY CONSISTENCY
    for (int i = 0; i < 4; i++) {
      Cards current = possibleCards[i];
      int knownCards = current.size();
      int nCardCounter = expectedCardCount(model, i);
      if (knownCards < nCardCounter) {
        System.err.println("Cards:    " + model.getCards(i));
        System.err.println("Possible: " + current);
        throw new RuntimeException(
            "too few possible cards left: " + knownCards + " < " + nCardCounter);
      }
      Cards bogus = new Cards(model.getCards(i));
      bogus.removeAll(current);
      if (!bogus.isEmpty()) {
        throw new RuntimeException("real card not possible: " + bogus);
      }
    }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("HeartsKnowledge[");
    sb.append("pos=");
    for (int i = 0; i < 4; i++) {
      if (i > 0) {
        sb.append(',');
      }
      sb.append(possibleCards[i]);
    }
    sb.append(",cardsLeft=").append(cardsLeft);
    sb.append(",trick=").append(trickCount);
    sb.append(",slamPlayer=").append(slamPlayer);
    sb.append(",slamPlayerScore=").append(slamPlayerScore);
    sb.append(",slamChance=").append(slamChance);
    sb.append("]");
    return sb.toString();
  }
}
