/*
 * Robolectric tests that play the hearts activity as a user would, feeding touch drags, button
 * clicks, long clicks and dialog choices into the table view while moving the paused main looper
 * forward. create stores the variant in the application's options before the activity is built,
 * then seeds the model so deals repeat. untilAsked waits until the local seat may move and the
 * table is still. Stage listeners subscribed to the context check the model at hand starts, move
 * ends and hand ends. Some of them rearrange dealt cards to force a situation, such as a moon
 * shot.
 */
package org.fenrenex.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.card.Hand;
import org.fenrenex.android.games.hearts.HeartsTable;
import org.fenrenex.android.games.hearts.HeartsTableView;
import org.fenrenex.android.scoreboard.ScoreboardView;
import org.fenrenex.android.view.ChoiceDialog;
import org.fenrenex.android.view.ContentDialog;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Suit;
import org.fenrenex.game.lifecycle.StageListener;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsOptions;
import org.fenrenex.games.card.hearts.HeartsRules;
import org.fenrenex.games.card.hearts.HeartsState;
import org.fenrenex.games.card.hearts.HeartsVariant;
import org.fenrenex.games.card.hearts.bot.HeartsPlayer;
import org.fenrenex.games.card.hearts.move.PassCards;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The app played as a player plays it: started, touched, long-clicked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GamePlayActivityTest {

    /**
     * Set by create, which each test calls first.
     */
    private GamePlayActivity activity;

    /** Starts the variant's match on a fixed deal, without running it yet. */
    private void create(HeartsVariant variant) {
        HeartsOptions options = new HeartsOptions();
        options.setVariant(variant);
        ((GameApplication) RuntimeEnvironment.getApplication()).setGameOptions(options);
        activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
        // A fixed seed makes the deals the same on every run.
        model().setSeed(7);
    }

    private HeartsModel model() {
        return (HeartsModel) activity.context.getModel();
    }

    private HeartsTableView view() {
        return ((HeartsTable) activity.getTable()).getTableView();
    }

    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the app until the local player is asked to move and the table is still. */
    private void untilAsked() {
        // Up to 2000 steps of 100 ms, or 200 s of looper time. The following 3 s let animations
        // finish before any touch, and the assert fails the test if the seat still may not move.
        for (int i = 0; i < 2000 && !activity.context.canMove(); i++) {
            idle(100);
        }
        idle(3000);
        assertTrue(activity.context.canMove());
    }

    private void touch(int action, Point p) {
        long now = SystemClock.uptimeMillis();
        view().dispatchTouchEvent(MotionEvent.obtain(now, now, action, p.x, p.y, 0));
    }

    /** Drags the card of the slot of the own hand up by a card's height and lets it go. */
    private void drag(int slot) {
        Point p = view().getHand(0).getSprite(slot).getOrigin();
        // The grab point is 4 px right of and below the sprite's origin, so it falls on the card.
        p.offset(4, 4);
        touch(MotionEvent.ACTION_DOWN, p);
        // Moving up one card height carries the card out of the hand before release, and the 1 s
        // idle lets the resulting move and its animation finish.
        p.offset(0, -view().getCardSize().getCardHeight());
        touch(MotionEvent.ACTION_MOVE, p);
        touch(MotionEvent.ACTION_UP, p);
        idle(1000);
    }

    private ImageButton passButton() {
        // The pass button is taken to be the first ImageButton among the table view's children.
        for (int i = 0;; i++) {
            if (view().getChildAt(i) instanceof ImageButton) {
                return (ImageButton) view().getChildAt(i);
            }
        }
    }

    private static String text(Object textSprite) {
        String s = textSprite.toString();
        // Cuts the text out of the sprite's toString between "text=" (5 characters) and ",pos=",
        // so "...text=Hanna,pos=..." gives Hanna.
        return s.substring(s.indexOf("text=") + 5, s.indexOf(",pos="));
    }

    private void pass() {
        // Passes the first three cards of the local hand.
        untilAsked();
        drag(0);
        drag(1);
        drag(2);
        passButton().performClick();
    }

    @Test
    public void startsUsMatchAgainstThreeRobots() {
        create(HeartsVariant.US);
        untilAsked();
        assertEquals(HeartsState.PASS_CARDS, model().getState());
        // Seat 0 is the local player, and seats 1 to 3 are robots with fixed names.
        String[] names = { "You", "Hanna", "Nicole", "Jesse" };
        for (int seat = 0; seat < 4; seat++) {
            Hand hand = view().getHand(seat);
            assertEquals(names[seat], text(hand.getNameView()));
            assertEquals("0", text(view().getPlayerLabel(seat)));
            assertEquals(13, hand.getCards().size());
            // Only seat 0's cards are face up, in model order; every other seat shows the hidden
            // card.
            for (int slot = 0; slot < 13; slot++) {
                assertEquals(seat == 0 ? model().getCards(0).get(slot) : Card.HIDDEN,
                        hand.getSprite(slot).getCard());
            }
        }
    }

    @Test
    public void passesThreeDraggedCards() {
        create(HeartsVariant.US);
        untilAsked();
        Cards own = model().getCards(0);
        Cards given = new Cards(own.get(0), own.get(1), own.get(2));
        drag(0);
        drag(1);
        // The pass button shows only once three cards have been chosen.
        assertEquals(View.INVISIBLE, passButton().getVisibility());
        drag(2);
        assertEquals(View.VISIBLE, passButton().getVisibility());
        passButton().performClick();
        untilAsked();
        assertEquals(HeartsState.PLAY, model().getState());
        // own is the model's live list, so it now holds the hand after the exchange and must match
        // the drawn hand.
        assertEquals(own, view().getHand(0).getCards());
        for (int seat = 1; seat < 4; seat++) {
            // The cards passed by the seat whose target in hand 0 is seat 0 must now be in seat
            // 0's hand.
            if (HeartsRules.getPassTarget(0, seat) == 0) {
                assertTrue(own.containsAll(model().getPassCards(seat)));
            }
        }
        // given was copied before passing, so it still holds the three cards that went to seat 0's
        // target.
        assertTrue(model().getCards(HeartsRules.getPassTarget(0, 0)).containsAll(given));
        int leader = model().getLeader();
        // The two of clubs leads: either seat 0 still holds it and leads, or the leader has
        // already put it on the table.
        assertTrue(leader == 0 ? own.contains(Card.TWO_OF_CLUBS)
                : model().getTableCards().get(leader) == Card.TWO_OF_CLUBS);
    }

    @Test
    public void playsTricks() {
        create(HeartsVariant.US);
        pass();
        untilAsked();
        HeartsRules rules = new HeartsRules(model());
        Cards own = model().getCards(0);
        int illegal = 0;
        // Finds the first card the rules refuse, drags it, and checks that it stays in the hand
        // and returns to its home position.
        while (rules.isPlayableCard(own.get(illegal))) {
            illegal++;
        }
        Card refused = own.get(illegal);
        drag(illegal);
        assertTrue(own.contains(refused));
        Point home = view().getHand(0).getSprite(refused).getPosition();
        assertEquals(home, view().getHand(0).getSprite(refused).getOrigin());
        int tricks = 0;
        // Plays the first legal card each trick until some seat has hand points, so the loop ends
        // on the first trick that scores.
        while (model().getHandScore(0) + model().getHandScore(1) + model().getHandScore(2)
                + model().getHandScore(3) == 0) {
            int slot = 0;
            while (!rules.isPlayableCard(own.get(slot))) {
                slot++;
            }
            Card played = own.get(slot);
            drag(slot);
            assertFalse(own.contains(played));
            assertFalse(view().getHand(0).getCards().contains(played));
            tricks++;
            untilAsked();
            // own is the model's list, so it loses one card per trick; for example, after 3
            // tricks, 10 cards remain.
            assertEquals(13 - tricks, own.size());
        }
        for (int seat = 0; seat < 4; seat++) {
            int score = model().getHandScore(seat);
            // A label shows the match score 0 followed by +points for the hand when there are any,
            // for example "0+5", or just "0".
            assertEquals("0" + (score > 0 ? "+" + score : ""), text(view().getPlayerLabel(seat)));
        }
    }

    @Test
    public void endsHandsAndMatch() {
        create(HeartsVariant.US);
        // Seat 0 is given a robot, so the whole match plays without input.
        activity.context.setRobot(0, "@Helen");
        int[] before = new int[4];
        List<Object> hands = new ArrayList<Object>();
        activity.context.subscribe(new StageListener() {
            @Override
            protected void gameStarted() {
                HeartsModel m = model();
                int hand = m.getProgress().getHandNumber();
                hands.add(m.getState());
                if (hand == 3) {
                    // a moon shot: seat 0 holds every club and leads
                    for (int seat = 1; seat < 4; seat++) {
                        // For each other seat, its clubs are traded for the same number of seat
                        // 0's other cards, so every hand keeps 13 cards.
                        Cards clubs = m.getCards(seat).filterSuit(Suit.CLUBS);
                        Cards others = m.getCards(0).notOfSuit(Suit.CLUBS);
                        // Trims seat 0's non-clubs to the count of this seat's clubs; a seat
                        // holding 4 clubs receives 4 of seat 0's other cards.
                        others.subList(clubs.size(), others.size()).clear();
                        m.getCards(seat).removeAll(clubs);
                        m.getCards(seat).addAll(others);
                        m.getCards(0).removeAll(others);
                        m.getCards(0).addAll(clubs);
                    }
                    m.setLeader(0);
                    m.setCurrentPlayer(0);
                }
            }

            @Override
            protected void moveEnded() {
                HeartsModel m = model();
                int hand = m.getProgress().getHandNumber();
                // Right after the pass that ends passing, seat 0's passed cards must be with its
                // target for this hand.
                if (m.getLastMove().getMove() instanceof PassCards
                        && m.getState() == HeartsState.PLAY) {
                    assertTrue(m.getCards(HeartsRules.getPassTarget(hand, 0))
                            .containsAll(m.getPassCards(0)));
                }
            }

            @Override
            protected void gameEnded() {
                HeartsModel m = model();
                int sum = 0;
                for (int seat = 0; seat < 4; seat++) {
                    sum += m.getHandScore(seat);
                    // Each total must grow by exactly the hand score; before carries every seat's
                    // total into the next hand's check.
                    assertEquals(before[seat] + m.getHandScore(seat), m.getMatchScore(seat));
                    before[seat] = m.getMatchScore(seat);
                }
                // Hand points add up to 26, except in the rigged hand 3, where they add up to 78,
                // three times 26.
                assertEquals(m.getProgress().getHandNumber() == 3 ? 78 : 26, sum);
                assertNotNull(activity.context.getGameResult());
            }
        });
        for (int i = 0; i < 5000 && !activity.context.isMatchEnded(); i++) {
            // Up to 5000 steps of 500 ms of looper time, waiting for the match to end.
            idle(500);
        }
        idle(3000);
        // hands holds each hand's starting state in order: hands 0 and 4 start with passing, and
        // hand 3 starts in play.
        assertEquals(HeartsState.PASS_CARDS, hands.get(0));
        assertEquals(HeartsState.PLAY, hands.get(3));
        assertEquals(HeartsState.PASS_CARDS, hands.get(4));
        int max = 0;
        for (int seat = 0; seat < 4; seat++) {
            max = Math.max(max, before[seat]);
            assertEquals(String.valueOf(before[seat]), text(view().getPlayerLabel(seat)));
        }
        // Some seat's total must have reached at least 100 by the end of the match.
        assertTrue(max >= 100);
        assertNotNull(activity.context.getMatchResult());
    }

    @Test
    public void asksForTheMoonShot() {
        create(HeartsVariant.DUTCH);
        HeartsModel m = model();
        // seat 0 leads every club and so takes every point; at 20 it may choose
        Cards all = new Cards();
        activity.context.subscribe(new StageListener() {
            @Override
            protected void gameStarted() {
                // Only the first hand is rigged; later hands are left as dealt.
                if (m.getProgress().getHandNumber() > 0) {
                    return;
                }
                // Gathers all 32 cards and gives seat 0 the clubs. The other 24 are dealt in
                // blocks of 8 from subList: seat 1 gets indices 0 to 7, seat 2 gets 8 to 15, and
                // seat 3 gets 16 to 23.
                for (int seat = 0; seat < 4; seat++) {
                    all.addAll(m.getCards(seat));
                    m.getCards(seat).clear();
                }
                m.getCards(0).addAll(all.filterSuit(Suit.CLUBS));
                all.removeSuit(Suit.CLUBS);
                for (int seat = 1; seat < 4; seat++) {
                    m.getCards(seat).addAll(all.subList(8 * seat - 8, 8 * seat));
                }
                m.setMatchScore(0, 20);
                ((HeartsTable) activity.getTable()).setHand(0, m.getCards(0));
                // The table's hand was just replaced with the rigged cards, so the hands are laid
                // out again to match.
                view().layoutHands();
            }
        });
        // Eight tricks, each led by dragging seat 0's first remaining card.
        for (int trick = 0; trick < 8; trick++) {
            untilAsked();
            drag(0);
        }
        untilAsked();
        ChoiceDialog dialog = (ChoiceDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The robot's own moon-shot move tells which option the dialog should preselect.
        boolean advice = new HeartsPlayer(0, m, 0).moonShotMove().getOthersUp();
        RadioButton decrease = dialog.findViewById(1);
        RadioButton increase = dialog.findViewById(2);
        assertEquals(advice, increase.isChecked());
        assertEquals(!advice, decrease.isChecked());
        (advice ? decrease : increase).setChecked(true);
        // The third child of the radio buttons' grandparent layout is the button that submits the
        // choice.
        ViewGroup layout = (ViewGroup) increase.getParent().getParent();
        ((Button) layout.getChildAt(2)).performClick();
        idle(1000);
        assertFalse(dialog.isShowing());
        // Decreasing takes 15 from seat 0, leaving 20 - 15 = 5; increasing leaves seat 0 at 20 and
        // gives seat 1 15.
        assertEquals(advice ? 20 - 15 : 20, m.getMatchScore(0));
        assertEquals(advice ? 0 : 15, m.getMatchScore(1));
    }

    @Test
    public void tricksLeaveTheTableInOrderAtRoundDelayZero() {
        create(HeartsVariant.US);
        activity.getGameApplication().getSettings().setRoundDelay(0);
        activity.context.setRobot(0, "@Helen");
        int shown = 0;
        // Steps of 16 ms, one frame each, until hand 2 starts, counting the cards in the four
        // trick areas at every frame.
        for (int frame = 0; model().getProgress().getHandNumber() < 2; frame++) {
            idle(16);
            int before = shown;
            shown = 0;
            for (int seat = 0; seat < 4; seat++) {
                shown += view().getArea(seat).getCard() == null ? 0 : 1;
            }
            // cards land one by one, and only a whole trick leaves the areas
            assertTrue(frame + ": " + before + " then " + shown,
                    shown >= before || before == 4 && shown == 0);
        }
    }

    @Test
    public void longClickShowsScoreboard() {
        create(HeartsVariant.US);
        untilAsked();
        // Seat 1, Hanna, gets a total of 30 plus 8 for the hand, so the board must show 38 +8.
        model().setMatchScore(1, 30);
        model().setHandScore(1, 8);
        view().performLongClick();
        ContentDialog dialog = (ContentDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ScoreboardView board = (ScoreboardView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // A fixed 600x300 layout gives the board an area to draw into.
        board.layout(0, 0, 600, 300);
        StringBuilder drawn = new StringBuilder();
        // The canvas records every drawText string, each followed by a space, instead of painting
        // it.
        board.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append(' ');
            }
        });
        // during the hand the total holds the hand's points
        assertTrue(drawn.toString(), drawn.toString().contains("Hanna 38 +8 "));
    }

}
