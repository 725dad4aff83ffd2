/*
 * Picks a card for one seat in a game of Hearts, and can try to take every point card itself
 * (shooting the moon). chooseCard passes the legal cards to pickCard. pickCard first, above level
 * 70, asks selectMoonCard for a card that keeps the moon open, then records spadesProblem and
 * sends the first trick to dumpWhenVoid. On later tricks it calls leadTrick or followTrick,
 * depending on whether the leader has played yet. Following splits into playFollowCard when the
 * lead suit can be followed, and into dumpHighRisk, dumpHeart and pickSuitToDump when it cannot.
 * Each choice reads the shared model and the knowledge object: the cards still out and the slam
 * player, whose values -1 and -2 mean no active shooter.
 */
package org.fenrenex.games.card.hearts.bot;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Suit;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsRules;
import org.fenrenex.games.card.hearts.HeartsVariant;

/**
 * Potential moon shooter
 * 
 */
public class MoonShooterPlayer extends BaseStrategy {

    // strength of the bot: higher levels enable more of the strategies below
    static int level = 80;

    /**
     * Only hands model and knowledge to BaseStrategy; the model, knowledge and seat fields used
     * throughout come from there.
     */
    public MoonShooterPlayer(final HeartsModel model, final HeartsKnowledge knowledge) {
        super(model, knowledge);
    }

    @Override
    public Card chooseCard() {
        // The full hand is fetched only for the log line; the choice itself uses only the legal
        // cards.
        Cards cards = model.getCards(seat);
        Cards legalCards = legalCards(seat);

        Card pickCard = pickCard(legalCards);
        log("Helga has cards: %s", cards);
        log("Helga selected %s from her legalCards: %s", pickCard, legalCards);
        return pickCard;
    }

    /**
     * The order of steps matters: the moon check can return first, then spadesProblem is set, then
     * the first trick is handled before the normal lead or follow logic.
     */
    protected Card pickCard(final Cards legalCards) {
        // With level at its default of 80 this check always runs; a null from selectMoonCard falls
        // through to normal play rather than ending the choice.
        if (level > 70) {
            log("level > 70 -> investigate moonshot");
            Card card = selectMoonCard(seat);
            if (card != null) {
                log("conclusion: keep moon option open: " + card);
                return card;
            } else {
                log("conclusion: no moonshot");
            }
        }

        // Stored in a field, not passed on, because leadTrick and dumpWhenVoid read it later.
        // Moving this below the first-trick return would leave them reading the value from an
        // earlier call.
        spadesProblem = hasSpadesProblem(legalCards);
        if (!spadesProblem) {
            log("geen spadesproblem");
        }

        if (level > 14) {
            log("level > 14: firstTrick is special");

            // wees veilig bij de eerste trick
            if (knowledge.getTrickCount() == 0) {
                // On trick count 0 every case goes through dumpWhenVoid, which leads with
                // leadTrick itself when nothing is on the table, so followTrick below only handles
                // later tricks.
                return dumpWhenVoid(legalCards);
            }
        }
        Cards tableCards = new Cards(model.getTableCards());

        // is er geen kleur bekend op tafel, dan zit ik op kop
        Card leadWinner = tableCards.get(model.getLeader());
        // No card at the leader's position means the leader has not played, so this seat is
        // leading; otherwise that card sets the suit to follow.
        if (leadWinner == null) {
            log("lead Trick");
            return leadTrick(legalCards);
        } else {
            log("follow trick");
            return followTrick(legalCards, tableCards, model.getLeader(), leadWinner);
        }
    }

    // __________________________________________________________________________________
    // speel de beste kaart uit ...
    // __________________________________________________________________________________

    protected Card leadTrick(final Cards legalCards) {
        // With a spades problem, holding more than four spades among the legal cards returns null
        // here. Otherwise the lead tries a minor-suit card that works toward a void, and falls
        // back to the lowest-risk lead.
        if (spadesProblem) {
            log("heb mogelijk spades probleem");

            if (hasLongSpades(legalCards)) {
                log("heb spades support");
                return null;
            }

            Card voidMinor = voidMinorSuit(legalCards);
            if (voidMinor != null) {
                return voidMinor;
            }
        } else {
            log("geen spades probleem");
            Cards cardsLeft = knowledge.getCardsLeft();
            // The fishing lead is considered only while the queen of spades is still among the
            // cards left.
            if (cardsLeft.contains(Card.QUEEN_OF_SPADES)) {
                log("als de queen er nog in zit -> go fishing");
                Cards mySpades = legalCards.filterSuit(Suit.SPADES);
                // Three conditions must all hold: at least one spade in hand, the queen not among
                // them, and fewer spades in hand than spades left in total. For example, 2 spades
                // held with 6 spades in cardsLeft qualifies, and the first spade in the list's
                // order is led.
                if (mySpades.size() != 0 && !mySpades.contains(Card.QUEEN_OF_SPADES) && mySpades.size() < cardsLeft.filterSuit(Suit.SPADES).size()) {
                    log("ik heb geen queen of spades probleem, dus fishing");
                    return mySpades.get(0);
                }

                log("cannot go fishing, careful not to cath a queen");
                return lowestRiskCard(legalCards);
            }

        }
        // zeg: goeie ouwe veilig opening
        return lowestRiskCard(legalCards);
    }

    /**
     * Tries to lead from one minor suit so that it can be emptied, using dumpSuit to decide
     * whether a suit qualifies. If neither minor qualifies, it returns null and leadTrick uses
     * lowestRiskCard.
     */
    protected Card voidMinorSuit(final Cards legalCards) {
        log("void minor suit");
        // try the shorter minor suit first
        Cards diamonds = legalCards.filterSuit(Suit.DIAMONDS);
        Card lead = null;

        // Tries the shorter minor first: with 3 clubs and 2 diamonds, diamonds are tried first. On
        // a tie clubs go first, and the other suit is tried only when the first gives null.
        if (legalCards.filterSuit(Suit.CLUBS).size() > diamonds.size()) {
            lead = dumpSuit(legalCards, Suit.DIAMONDS);
            if (lead == null) {
                lead = dumpSuit(legalCards, Suit.CLUBS);
            }
        } else {
            lead = dumpSuit(legalCards, Suit.CLUBS);
            if (lead == null) {
                lead = dumpSuit(legalCards, Suit.DIAMONDS);
            }
        }

        if (lead != null) {
            log("trying to void minor suit with %s", lead);
            return lead;
        }
        log("void minor suit failed");
        return null;
    }

    /**
     * Accepts a suit only when 1 to 3 of its cards are held and enough cards of that suit remain
     * out. Holding exactly 3 needs at least 9 left in cardsLeft. When it qualifies, the highest
     * card of the suit is led.
     */
    protected Card dumpSuit(final Cards legalCards, final Suit suit) {
        Cards legalMinor = legalCards.filterSuit(suit);
        int myCount = legalMinor.size();
        if (myCount == 0 || myCount > 3) {
            return null;
        }

        int theirCount = knowledge.getCardsLeft().filterSuit(suit).size();
        // For example, 2 held with 5 left gives 5 - 2 = 3, which is below 4 and rejects the suit;
        // with 6 left the difference is 4 and the suit passes.
        if (theirCount - myCount < 4) {
            return null;
        }
        if (myCount == 3 && theirCount < 9) {
            return null;
        }
        return highestCard(legalMinor);
    }

    // ___________________________________________________________________________________
    // follow the trick
    // ___________________________________________________________________________________

    protected Card followTrick(final Cards legalCards, final Cards tableCards, final int leader,
            final Card leadWinner) {

        // check whether I can follow the suit of the lead
        Card leadCard = legalCards.get(0);
        // Under the follow-suit rule the legal cards are all of the lead suit whenever one is
        // held, so the first legal card is enough to tell following apart from being void.
        if (leadCard.getSuit() == leadWinner.getSuit()) {
            log("follow suit");

            return playFollowCard(legalCards, tableCards, leader);

        } else {
            log("can't follow suit");
            // ik moet hard dumpen
            return dumpHighRisk(legalCards);
        }
    }

    /**
     * Checks run in a fixed order: queen of spades, last seat, diamond lead, moon prevention, then
     * ducking under the current winning card. The first check that yields a card decides.
     */
    private Card playFollowCard(final Cards legalCards, final Cards tableCards, final int leader) {

        // Holding the queen as a legal card makes this branch return in every case, so the later
        // checks never run while she is playable.
        if (legalCards.contains(Card.QUEEN_OF_SPADES)) {
            // if queen drop queen
            Cards queenWithout = new Cards(legalCards);
            // Following suit while holding the queen means spades were led, so a king or ace on
            // the table already beats her; otherwise she is kept back.
            if (tableCards.contains(Card.KING_OF_SPADES) || tableCards.contains(Card.ACE_OF_SPADES)) {
                log("dump queen of spades!");
                return Card.QUEEN_OF_SPADES;
            } else {
                log("dump queen if possible");
                queenWithout.remove(Card.QUEEN_OF_SPADES);
            }
            return highestCard(queenWithout);
        }

        // in laatste opkomst heb ik win greep
        if (positionInTrick(seat) == 3) {
            // Position 3 is the fourth and last card of the trick. With no point card on the
            // table, taking the trick with the highest card costs nothing; with points on the
            // table the later checks decide.
            Card trickWinner = highestCard(legalCards);
            log("last in the trick.");
            if (!hasPoints(tableCards)) {
                log("and no points on the table");
                return trickWinner;
            }
        }

        // many diamonds still out: play the highest diamond
        Card leadCard = tableCards.get(leader);
        // A diamond lead with more than 9 diamonds still out plays the highest card: with 10 left
        // it does, with 9 left the checks go on.
        if ((leadCard.getSuit() == Suit.DIAMONDS) && (knowledge.getCardsLeft().filterSuit(Suit.DIAMONDS).size() > 9)) {
            return highestCard(legalCards);
        }

        // Moon prevention runs only above level 30, and only when canTryMoon finds a shooter and a
        // trick worth taking.
        if (level > 30) {
            // prevent opponent from shooting the moon
            if (canTryMoon(legalCards, tableCards, leader)) {
                // First case: the slam player currently holds the trick. It is taken only when the
                // highest legal card outranks the winning card; if that highest card is the queen
                // of spades, the lowest card is played instead.
                if (HeartsRules.findTrickWinner(model.getLeader(), model.getCurrentPlayer(), model.getTableCards()) == knowledge
                        .getSlamPlayer()) {
                    // the moonshooter is about to take the trick
                    // take it with the highest possible card
                    // except if that is the queen of spades
                    if (rankOf(highestCard(legalCards)) > rankOf(HeartsRules.getTrickWinnerCard(leader,
                            model.getCurrentPlayer(), tableCards))) {
                        log("prevent moonshot by taking hearts-trick, but not with QS");
                        if (!highestCard(legalCards).equals(Card.QUEEN_OF_SPADES)) {
                            return highestCard(legalCards);
                        } else {
                            return lowestCard(legalCards);
                        }
                    } else {
                        return lowestCard(legalCards);
                    }
                } else if (positionInTrick(seat) < positionInTrick(knowledge.getSlamPlayer())) {
                    // the moonshooter has still to play to take this trick.
                    Cards allCards = new Cards(knowledge.getCardsLeft());
                    // allCards becomes the cards still out minus this seat's legal cards, which
                    // are the cards other players may still play.
                    for (int k = 0; k < legalCards.size(); k++) {
                        allCards.remove(legalCards.get(k));
                    }
                    // Acts only when the highest of those outside cards is not already on the
                    // table. The trick is taken only if this seat holds the highest card still
                    // left; otherwise the lowest card is played. When the top card is already on
                    // the table, play falls through to ducking.
                    if (!tableCards.contains(highestCard(allCards))) {
                        if (highestCard(legalCards) == highestCard(knowledge.getCardsLeft())) {
                            log("prevent moonshot by taking hearts-trick");
                            return highestCard(legalCards);
                        } else {
                            return lowestCard(legalCards);
                        }
                    }
                }
            }
        }

        // anders kijk hoe je de trick kan ontlopen
        log("try to duck");
        // Ducking keeps every legal card that does not beat the current winning card and plays the
        // highest of them. For example, with 9♣ winning and 4♣, 7♣, Q♣ in hand, the ducks are 4♣
        // and 7♣, and 7♣ is played.
        Cards ducks = new Cards();
        for (int s = 0; s < legalCards.size(); s++) {
            Card legal = legalCards.get(s);

            if (!HeartsRules.beats(legal, HeartsRules.getTrickWinnerCard(leader, seat, tableCards))) {
                ducks.add(legal);
            }
        }

        return highestCard(ducks);
    }

    /**
     * True only when a shooter is known, enough tricks have been played, and the table holds a
     * point card other than the queen of spades.
     */
    protected boolean canTryMoon(final Cards legalCards, final Cards tableCards, final int leader) {
        // only when a moon shooter is known
        if (!isMoonInPlay()) {
            return false;
        }

        // Alleen te nemen na een aantal tricks.
        if (model.getVariant() == HeartsVariant.DUTCH) {
            // The DUTCH variant allows this from trick 5 on; other variants only from trick 9.
            if (model.getTrick() <= 4) {
                return false;
            }
        } else {
            if (model.getTrick() <= 8) {
                return false;
            }
        }
        boolean has = hasPoints(tableCards);
        return has && (!tableCards.contains(Card.QUEEN_OF_SPADES));

    }

    private Card dumpHighRisk(final Cards legalCards) {
        // dump de queen van spades als ik die heb
        // of ruim eerst een hoge schop op.
        if (knowledge.getCardsLeft().contains(Card.QUEEN_OF_SPADES)) {
            // The queen is still among the cards left, possibly in this hand, so dumpHighSpades
            // gets the first chance: the queen itself, or else the ace or king of spades.
            Card dumpHigh = dumpHighSpades(knowledge.getTrickCount(), legalCards);
            if (dumpHigh != null) {
                log("dump queen, aas of heer (in die volgorde)");
                return dumpHigh;
            }
        }

        log("dump high risk card");
        // When no high spade is returned, the choice moves on to hearts or another suit through
        // dumpHeart.
        return dumpHeart(legalCards);
    }

    /**
     * Counts seats clockwise from the leader: with leader 3 and player 1, (1 - 3 + 4) % 4 = 2, so
     * player 1 plays third. The +4 keeps the left side of % non-negative.
     */
    private int positionInTrick(final int forPlayer) {
        return (forPlayer - model.getLeader() + 4) % 4;
    }

    /**
     * Chooses which card to discard when void in the lead suit. With no hearts, it discards from
     * pickSuitToDump. With a single heart other than the two or three, that heart goes at once.
     * Otherwise, above level 30, the moon situation picks a heart; pickSuitToDump is the fallback
     * when nothing was picked.
     */
    private Card dumpHeart(final Cards legalCards) {
        Cards hearts = legalCards.filterSuit(Suit.HEARTS);
        log("hearts left: " + hearts);

        Card dump = null;

        // A lone two or three of hearts is not thrown here; it goes on to the moon analysis below.
        if (hearts.size() == 1) {
            log("have only one (highrisk) heart");
            if (!hearts.get(0).equals(Card.TWO_OF_HEARTS) && !hearts.get(0).equals(Card.THREE_OF_HEARTS)) {
                return hearts.get(0);
            }
        } else if (hearts.size() == 0) {
            // play suit to drop
            log("you have no hearts");

            return highestCard(legalCards.filterSuit(pickSuitToDump(legalCards)));
        }

        if (level > 30) {
            // analyse moonshooters / allright-hands
            if (isMoonInPlay() || knowledge.getSlamPlayer() == -1) {
                log("there is someone (or all) that can still shoot the moon");

                // If the shooter is not winning the current trick, dumpIfCostly decides whether a
                // heart goes now.
                if (isMoonInPlay() && canPreventMoon()) {
                    log("i can prevent that moon");
                    dump = dumpIfCostly(legalCards);
                } else {
                    log("i cannot prevent that moon now (maybe later)");
                    // highest is fixed once, so at most one of the four trims below runs. Each
                    // trim removes the top heart plus the lowest one, two or three. For example,
                    // A, 9, 5, 2 loses the ace and the 2, leaving 9 and 5.
                    Card highest = highestCard(hearts);
                    if (highest.equals(Card.ACE_OF_HEARTS)) {
                        hearts.remove(Card.ACE_OF_HEARTS);
                        hearts.remove(lowestCard(hearts));
                    }
                    if (highest.equals(Card.KING_OF_HEARTS)) {
                        hearts.remove(Card.KING_OF_HEARTS);
                        hearts.remove(lowestCard(hearts));
                    }
                    if (highest.equals(Card.QUEEN_OF_HEARTS)) {
                        // The queen or jack is trimmed only from a longer holding: with the queen,
                        // 2 or fewer hearts keep her in; with the jack, 3 or fewer keep him in.
                        if (hearts.size() <= 2) {
                            // dont neglect the queen
                        } else {
                            hearts.remove(Card.QUEEN_OF_HEARTS);
                            hearts.remove(lowestCard(hearts));
                            hearts.remove(lowestCard(hearts));
                        }
                    }
                    if (highest.equals(Card.JACK_OF_HEARTS)) {
                        if (hearts.size() <= 3) {
                            // dont neglect the jack
                        } else {
                            hearts.remove(Card.JACK_OF_HEARTS);
                            hearts.remove(lowestCard(hearts));
                            hearts.remove(lowestCard(hearts));
                            hearts.remove(lowestCard(hearts));
                        }
                    }

                    // When hearts are broken, the highest of the trimmed set goes. Otherwise
                    // dumpIfCostly only decides whether to dump at all, and a non-null result is
                    // replaced by the highest trimmed heart.
                    if (model.isHeartsBroken()) {
                        // dump de hoogste hearts
                        dump = highestCard(hearts);
                        log("hearts broken: dump highest");
                    } else {
                        log("hearts not broken");
                        dump = dumpIfCostly(legalCards);
                        if (dump != null) {
                            dump = highestCard(hearts);
                        }
                    }

                }

            } else if (knowledge.getSlamPlayer() == -2) {
                log("moon cannot be shot anymore");
                // With no shooter possible anymore, broken hearts mean the highest heart goes
                // directly; otherwise dumpIfCostly decides.
                if (model.isHeartsBroken()) {
                    log("hearts already broken, play highest heart");
                    return highestCard(hearts);
                } else {
                    log("hearts not broken");
                    dump = dumpIfCostly(legalCards);
                }
            }

        }
        // Any path that picked nothing discards the highest card of the suit chosen by
        // pickSuitToDump.
        if (dump == null) {
            dump = highestCard(legalCards.filterSuit(pickSuitToDump(legalCards)));
        }
        return dump;
    }

    /**
     * Scores clubs, diamonds and sometimes spades, and returns the lowest-scoring suit. Each suit
     * gets 100 per card held (1000 if void), plus 200 per expected round from the remaining count,
     * minus the rank of each held card.
     */
    private Suit pickSuitToDump(final Cards legalCards) {
        // A hand whose legal cards are all hearts has no other suit to pick.
        if (legalCards.filterSuit(Suit.HEARTS).size() == legalCards.size()) {
            return Suit.HEARTS;
        }

        // pick a suit that is least busy for you
        Suit[] suits = new Suit[3];
        int suitCount = -1;

        suits[++suitCount] = Suit.CLUBS;
        suits[++suitCount] = Suit.DIAMONDS;

        int[] scores;

        // only consider spades when they cannot catch the queen
        Cards maySpades = legalCards.filterSuit(Suit.SPADES);
        boolean addSpades = false;
        if (maySpades.size() != 0) {
            Card maxSpade = highestCard(maySpades);
            // Spades are left out while the queen is still out and the top spade held beats the
            // jack. Otherwise spades take the third slot, which is why scores gets length 3 only
            // when addSpades is set.
            if (knowledge.getCardsLeft().contains(Card.QUEEN_OF_SPADES) && HeartsRules.beats(maxSpade, Card.JACK_OF_SPADES)) {
                // ik dump hier geen spaden meer
                addSpades = false;
            } else {
                // dus ook addSpades is true
                addSpades = true;
                suits[++suitCount] = Suit.SPADES;
            }
        }

        if (addSpades) {
            scores = new int[3];
        } else {
            scores = new int[2];
        }

        for (int k = 0; k < scores.length; k++) {
            Cards legal = legalCards.filterSuit(suits[k]);
            if (legal.size() == 0) {
                // A void suit gets 1000 in place of the per-card score, pushing it back in the
                // ranking.
                scores[k] += 1000;
            } else {
                scores[k] = (legal.size()) * 100;
            }

        }

        for (int k = 0; k < scores.length; k++) {
            // The division is on ints, so it rounds down before Math.round. With 9 left, 9/4 = 2
            // gives 3 - 2 = 1 and adds 200; with 13 left it adds 0; with 2 left it adds 600.
            int slagen = 3 - Math.round(knowledge.getCardsLeft().countSuit(suits[k]) / 4);
            log("slagen=%s", slagen);
            scores[k] += slagen * 200;
        }

        for (int k = 0; k < scores.length; k++) {
            Cards cards = legalCards.filterSuit(suits[k]);
            for (int s = 0; s < cards.size(); s++) {
                // Subtracting each card's rank lowers the score of a suit that holds high cards,
                // so such suits are discarded from sooner.
                int index = rankOf(cards.get(s));
                // de score wordt lager als de rank groter wordt
                scores[k] -= index;
            }
        }

        // The lowest score wins.
        int best = 0;
        // Only a strictly lower score replaces the best, so ties keep the earlier suit: clubs,
        // then diamonds, then spades.
        for (int s = 1; s < scores.length; s++) {
            if (scores[s] < scores[best]) {
                best = s;
            }
        }

        return suits[best];
    }

    /**
     * Point cards are the queen of spades and any heart, plus the jack of clubs in the DUTCH
     * variant.
     */
    protected boolean hasPoints(final Cards cards) {
        if (cards.contains(Card.QUEEN_OF_SPADES)) {
            return true;
        }

        if (cards.containsSuit(Suit.HEARTS)) {
            return true;
        }

        return ((model.getVariant() == HeartsVariant.DUTCH) && (cards.contains(Card.JACK_OF_CLUBS)));
    }

    /**
     * Above level 20 it returns the highest heart in two cases: when the two, three or four of
     * hearts is held or exactly one heart is held, or when the trick count is past 6. Otherwise it
     * returns null, which tells callers not to dump a heart now.
     */
    private Card dumpIfCostly(final Cards legalCards) {
        Cards hearts = legalCards.filterSuit(Suit.HEARTS);

        if (level > 20) {
            // probeer te dumpen
            if (legalCards.contains(Card.TWO_OF_HEARTS) || legalCards.contains(Card.THREE_OF_HEARTS) || legalCards.contains(Card.FOUR_OF_HEARTS)
                    || legalCards.countSuit(Suit.HEARTS) == 1) {

                log("it will not cost me");

                return highestCard(hearts);

            } else if (knowledge.getTrickCount() > 6) {
                log("later in the game, it might cost me");
                return highestCard(hearts);
            }
        }

        return null;
    }

    // ___________________________________________________________________________________
    // selecteer kaart om moon open te houden
    // alleen hard code logica
    // ___________________________________________________________________________________

    public Card selectMoonCard(final int player) {

        // Legal cards come from this seat, while player is only compared against the slam player;
        // pickCard passes seat for it.
        Cards legalCards = legalCards(seat);

        if (knowledge.getTrickCount() == 0) {
            // bekijk opening
            log("first trick, wanna go shoot?");
            // keeping the moon open needs the ace of hearts
            if (!legalCards.contains(Card.ACE_OF_HEARTS)) {
                // On the first trick a moon attempt needs the ace of hearts among the legal cards.
                return null;
            }

            // Only the first suit found with more than six cards is tested, in the order clubs,
            // diamonds, spades, hearts, and it must include its ace or king. The empty branches
            // mean the test passed. For example, seven clubs with the K♣ go on to
            // lowestUnsafeCard.
            if (legalCards.countSuit(Suit.CLUBS) > 6) {
                if (legalCards.contains(Card.ACE_OF_CLUBS) || legalCards.contains(Card.KING_OF_CLUBS)) {

                } else {
                    return null;
                }
            } else {
                if (legalCards.countSuit(Suit.DIAMONDS) > 6) {
                    if (legalCards.contains(Card.ACE_OF_DIAMONDS) || legalCards.contains(Card.KING_OF_DIAMONDS)) {
                    } else {
                        return null;
                    }
                } else if (legalCards.countSuit(Suit.SPADES) > 6) {
                    if (legalCards.contains(Card.ACE_OF_SPADES) || legalCards.contains(Card.KING_OF_SPADES)) {
                    } else {
                        return null;
                    }
                } else {
                    if (legalCards.countSuit(Suit.HEARTS) > 6) {
                        if (legalCards.contains(Card.ACE_OF_HEARTS) || legalCards.contains(Card.KING_OF_HEARTS)) {
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            }
            // anders selecteer safe loser
            log("kies een kaart om moon open te houden");

            Card selected = lowestUnsafeCard(legalCards);

            return selected;

        } else {
            log("not the first trick, still wanna shoot?");
            // After the first trick, shooting goes on only when this player is the recorded slam
            // player.
            int slamPlayer = knowledge.getSlamPlayer();
            // Shooting goes on only when this player is the slam player and getSlamChance is at
            // least 80.
            if (slamPlayer == player) {
                log("i am the only slam-player at this moment");
                int chance = knowledge.getSlamChance();
                log("?? " + chance);

                if (chance >= 80) {
                    log("possible for me to shoot moon, 80 procent chance");
                    return moonShotCard(legalCards);
                } else {
                    log("possible for me to shoot moon, less than 80 procent chance");
                }
            }
        }

        return null;
    }

    // lowest card that an opponent can still beat
    private Card lowestUnsafeCard(final Cards legalCards) {
        // Gathers the legal cards that isSafeCard rejects and returns the lowest of them, so that
        // a card an opponent can still beat is played.
        Cards unsafe = new Cards();
        for (int k = 0; k < legalCards.size(); k++) {
            Card legal = legalCards.get(k);
            if (!isSafeCard(legal, legalCards)) {
                unsafe.add(legal);
            }
        }
        return lowestCard(unsafe);
    }

    /**
     * Threats are the cards of this suit still left that are not among the legal cards. The card
     * is safe when there are no threats or when it beats the highest of them: for example, K♥ is
     * safe once A♥ is gone or is held by this seat.
     */
    private boolean isSafeCard(final Card legal, final Cards legalCards) {
        Cards threats = new Cards();
        Cards cardsleft = knowledge.getCardsLeft().filterSuit(legal.getSuit());
        for (int k = 0; k < cardsleft.size(); k++) {
            Card card = cardsleft.get(k);
            if (!legalCards.contains(card)) {
                threats.add(card);
            }
        }

        if (threats.size() == 0) {
            // niemand kan mij winnen
            return true;
        }

        if (HeartsRules.beats(legal, highestCard(threats))) {
            return true;
        } else {
            // de hoogste nog in play beat mij
            return false;
        }
    }

    /**
     * Plays toward the moon shot. When leading, it plays the lowest unsafe card before trick count
     * 4 and returns null after that. When following suit, it takes tricks that hold points. When
     * void, it first throws unsafe singletons, then the other cards.
     */
    private Card moonShotCard(final Cards legalCards) {
        Cards tableCards = new Cards(model.getTableCards());
        // is er geen kleur bekend op tafel, dan zit ik op kop
        Card leadWinner = tableCards.get(model.getLeader());
        if (leadWinner == null) {

            // After trick 3 this leads nothing, so pickCard falls back to the normal lead logic.
            if (knowledge.getTrickCount() < 4) {
                return lowestUnsafeCard(legalCards);
            } else {
                return null;
            }

        } else {
            // check whether I can follow the suit of the lead
            Card leadCard = legalCards.get(0);
            if (leadCard.getSuit() == leadWinner.getSuit()) {

                // When following suit, the highest card takes a trick that holds points; a trick
                // without points is ducked with the lowest card.
                if (hasPoints(tableCards)) {
                    return highestCard(legalCards);
                } else {
                    log("no moonshot possible");
                    return lowestCard(legalCards);
                }

            } else {
                log("moonCard: first empty any singletons");
                // 1. singleton hole
                Cards singleClubs = legalCards.filterSuit(Suit.CLUBS);
                // Singletons are checked in the order clubs, diamonds, spades, hearts, and only an
                // unsafe one is thrown, which empties that suit.
                if (singleClubs.size() == 1) {
                    Card single = singleClubs.get(0);
                    if (!isSafeCard(single, legalCards)) {
                        return single;
                    }
                }
                Cards singleDiams = legalCards.filterSuit(Suit.DIAMONDS);
                if (singleDiams.size() == 1) {
                    Card single = singleDiams.get(0);
                    if (!isSafeCard(single, legalCards)) {
                        return single;
                    }
                }
                Cards singleSpades = legalCards.filterSuit(Suit.SPADES);
                if (singleSpades.size() == 1) {
                    Card single = singleSpades.get(0);
                    if (!isSafeCard(single, legalCards)) {
                        return single;
                    }
                }
                Cards singleHearts = legalCards.filterSuit(Suit.HEARTS);
                if (singleHearts.size() == 1) {
                    Card single = singleHearts.get(0);
                    if (!isSafeCard(single, legalCards)) {
                        return single;
                    }
                }

                // 2. debatable kaarten
                Cards pointCards = new Cards();
                Cards safeCards = new Cards();
                Cards otherEnemyCards = new Cards();
                // otherEnemyCards is the list of cards left that are not among the legal cards.
                Cards cardsleft = knowledge.getCardsLeft();
                for (int k = 0; k < cardsleft.size(); k++) {
                    Card card = cardsleft.get(k);
                    if (!legalCards.contains(card)) {
                        otherEnemyCards.add(card);
                    }
                }
                // Unsafe cards go into pointCards. Safe cards count only in suits where opponents
                // still hold cards; a safe card in a suit nobody else holds is left out of both
                // lists.
                for (int k = 0; k < legalCards.size(); k++) {
                    Card legal = legalCards.get(k);
                    if (!isSafeCard(legal, legalCards)) {
                        pointCards.add(legal);
                    } else {
                        if (otherEnemyCards.filterSuit(legal.getSuit()).size() != 0) {
                            safeCards.add(legal);
                        }
                    }
                }
                // The lowest unsafe card is preferred, then the lowest safe card; with neither,
                // the method returns null.
                if (pointCards.size() > 0) {
                    return lowestCard(pointCards);
                }
                if (safeCards.size() > 0) {
                    return lowestCard(safeCards);
                }
            }

        }

        return null;
    }

    /**
     * False only when the slam player is currently winning this trick, as found by findTrickWinner
     * over the table cards.
     */
    private boolean canPreventMoon() {
        int slamShooter = knowledge.getSlamPlayer();
        if (HeartsRules.findTrickWinner(model.getLeader(), model.getCurrentPlayer(), model.getTableCards()) == slamShooter) {
            log("trickwinner(%s) = moonshooter", slamShooter);
            return false;
        } else {
            return true;
        }

    }

    /**
     * A moon is in play only when the slam player is a real seat; -2 and -1 both mean no current
     * shooter.
     */
    private boolean isMoonInPlay() {

        if (knowledge.getSlamPlayer() == -2) {
            return false;
        }

        if (knowledge.getSlamPlayer() == -1) {
            return false;
        } else {
            return true;
        }
    }

    // ___________________________________________________________________________________
    // first trick: follow with the highest card, otherwise dump
    // a high spade or the highest diamond
    // ___________________________________________________________________________________

    private Card dumpWhenVoid(final Cards legalCards) {
        // Plays the first trick.
        Card winner = model.getTableCards().get(model.getLeader());
        // Leading the first trick puts no card on the table yet: that is an ordinary lead.
        if (winner == null) {
            return leadTrick(legalCards);
        }
        // When following on the first trick, the highest card of the lead suit is played.
        if (legalCards.get(0).getSuit() == winner.getSuit()) {
            log("kleur bekennen");
            return highestCard(legalCards);
        } else {
            log("geen kleur bekennen");
            // When void with a spades problem, the ace and then the king of spades are thrown. A
            // queen result is only logged, and play moves on to diamonds.
            if (spadesProblem) {
                Card highSpades = dumpHighSpades(knowledge.getTrickCount(), legalCards);
                if (highSpades != null) {
                    log("dump aas of heer");
                    if (highSpades.equals(Card.ACE_OF_SPADES)) {
                        log("dump aas");
                        return Card.ACE_OF_SPADES;
                    } else if (highSpades.equals(Card.KING_OF_SPADES)) {
                        log("dump heer");
                        return Card.KING_OF_SPADES;
                    } else {
                        log("highspade was queen");
                    }
                }
            }

            log("dump hoogste ruiten");
            // Otherwise it throws the highest diamond, or the highest legal card when no diamonds
            // are held.
            Cards diamonds = legalCards.filterSuit(Suit.DIAMONDS);
            if (diamonds.size() != 0) {
                return highestCard(legalCards.filterSuit(Suit.DIAMONDS));
            } else {
                return highestCard(legalCards);
            }
        }
    }

    /**
     * Gives each legal card a score and returns the best. A card scores +100, +80 or +40 when it
     * is the lowest, second or third lowest card of its suit still left, and -100, -80 or -40 when
     * it is the highest, second or third highest. A suit with all 13 cards left adds 10. The 2♣
     * with all clubs left scores 110.
     */
    private Card lowestRiskCard(final Cards myCards) {
        log("return the card that is most likely to get the lead away from you!");
        // bepaal op basis van bestaande knowledge de safecard
        Cards cards = new Cards(knowledge.getCardsLeft());

        int bestCount = -1000;
        Card bestCard = null;

        for (int s = 0; s < myCards.size(); s++) {
            // bekijk de kaart
            Card card = myCards.get(s);
            Cards lowCards = cards.filterSuit(card.getSuit());
            // for a suit that is still complete : 10
            int count = 0;
            if (lowCards.size() == 13) {
                count = 10;
            }
            // reward the lowest cards of the suit
            if (card.equals(lowestCard(lowCards))) {
                count += 100;
            }
            // A card loses 500 when every card left in its suit is in myCards, since no other
            // player could take the lead with that suit.
            if (lowCards.size() == myCards.filterSuit(card.getSuit()).size()) {
                count -= 500;
            }
            lowCards.remove(lowestCard(lowCards));
            if (card.equals(lowestCard(lowCards))) {
                count += 80;
            }
            lowCards.remove(lowestCard(lowCards));
            if (card.equals(lowestCard(lowCards))) {
                count += 40;
            }

            // penalize the top cards of the suit
            Cards highCards = cards.filterSuit(card.getSuit());

            if (card.equals(highestCard(highCards))) {
                count -= 100;
            }
            highCards.remove(highestCard(highCards));
            if (card.equals(highestCard(highCards))) {
                count -= 80;
            }
            highCards.remove(highestCard(highCards));
            if (card.equals(highestCard(highCards))) {
                count -= 40;
            }

            // On a tie the lower of the two cards is kept.
            if (count > bestCount) {
                bestCount = count;
                bestCard = myCards.get(s);
            }
            if (count == bestCount) {
                // beide zijn even goed
                Cards activePair = new Cards();
                activePair.add(bestCard);
                activePair.add(myCards.get(s));

                bestCard = lowestCard(activePair);
            }

        }
        log("lowestCard %s count = %s", bestCard, bestCount);

        return bestCard;

    }

    /**
     * Long spades means more than four spades among the legal cards.
     */
    private boolean hasLongSpades(final Cards legalCards) {
        Cards spades = legalCards.filterSuit(Suit.SPADES);
        return spades.size() > 4;

    }

    /**
     * Checks the current player's whole hand for spades, but returns only cards that are also
     * legal. It returns null when there is no spade, or when the top spade does not beat the jack;
     * for example, J, 9, 4 returns null.
     */
    private Card dumpHighSpades(final int trick, final Cards legalCards) {

        log("dumpHighSpades?");

        Cards myCards = model.getCards(model.getCurrentPlayer());
        Cards mySpades = myCards.filterSuit(Suit.SPADES);

        Cards myPlayableSpades = legalCards.filterSuit(Suit.SPADES);

        if (mySpades.size() == 0) {
            log("heb geen schoppens");
            return null;
        }
        // my highest spade must beat the jack
        Card maxSpade = highestCard(mySpades);
        if (!HeartsRules.beats(maxSpade, Card.JACK_OF_SPADES)) {
            log("alle schoppen die ik heb zijn lager of gelijk aan Boer");
            return null;
        }

        if (mySpades.contains(Card.QUEEN_OF_SPADES)) {
            log("heb de vrouw");
            // When the queen is held, nothing is returned on the first trick; later she is
            // returned as soon as she is playable. Without the queen, the ace is returned first,
            // then the king, if playable.
            if (trick == 0) {
                log("first trick: heb de vrouw, dump geen schoppens");
                return null;
            } else {
                if (myPlayableSpades.contains(Card.QUEEN_OF_SPADES)) {
                    log("dump vrouw zo snel mogelijk");
                    return Card.QUEEN_OF_SPADES;
                }
            }
        } else {
            if (myPlayableSpades.contains(Card.ACE_OF_SPADES)) {
                return Card.ACE_OF_SPADES;
            } else if (myPlayableSpades.contains(Card.KING_OF_SPADES)) {
                return Card.KING_OF_SPADES;
            }
        }
        return null;

    }

}
