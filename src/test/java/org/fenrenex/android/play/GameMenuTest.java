/*
 * Robolectric tests that drive the hearts play activity through its options menu on a landscape
 * 800x480 dp screen with native graphics. The tests move the paused main looper's clock forward by
 * hand, so every click is followed by idling before its effects are checked. Dialogs are found
 * through Robolectric shadows and clicked by the text of their views. Drawn output is checked by
 * rendering the table view into a bitmap, or onto a canvas that only counts calls. The local
 * seat's cards are played by synthetic touch drags.
 */
package org.fenrenex.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;

import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.card.CardTable;
import org.fenrenex.android.card.CardTableView;
import org.fenrenex.android.games.hearts.R;
import org.fenrenex.android.option.Settings;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.game.lifecycle.StageListener;
import org.fenrenex.games.card.hearts.HeartsModel;
import org.fenrenex.games.card.hearts.HeartsState;
import org.fenrenex.games.card.hearts.HeartsVariant;
import org.fenrenex.games.card.hearts.bot.HeartsRandomPlayer;
import org.fenrenex.games.card.hearts.move.PlayCard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The play screen's menu: game options, interface settings and hint. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameMenuTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity.
     */
    private final GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class)
            .setup().get();

    /**
     * This is the same settings object the dialog writes to, so tests can set values up front and
     * read back what Accept stored.
     */
    private final Settings settings = activity.getGameApplication().getSettings();

    private void idle(long ms) {
        // Advances the main looper's clock by ms and runs everything that falls due by then,
        // including delayed posts and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        // Idling at zero runs the tasks that the click posted, so a dialog it opens exists before
        // the caller looks for it.
        idle(0);
    }

    private HeartsModel model() {
        return (HeartsModel) activity.context.getModel();
    }

    private CardTableView table() {
        return ((CardTable<?>) activity.getTable()).getTableView();
    }

    private void waitForTurn() {
        // Polls in 100 ms steps, up to 600 steps or 60 s of looper time, until the local seat may
        // move, then allows one more second for animations to settle. It never fails on a timeout;
        // the caller's asserts catch that.
        for (int i = 0; i < 600 && !activity.context.canMove(); i++) {
            idle(100);
        }
        idle(1000);
    }

    /**
     * Opens the options editor, clicks the list item at index and confirms; afterwards model()
     * returns a model in the chosen variant.
     */
    private AlertDialog chooseVariant(int index) {
        menu(R.id.menu_gameOptions);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        return dialog;
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text; it
     * returns null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, String text) {
        // A missing view makes find return null, and the click then throws NullPointerException,
        // failing the test.
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void optionsEditorListsTranslatedVariantsAndStartsTheChosenOne() {
        // Index 1 is the second list item, the Dutch variant, as the asserts below show.
        AlertDialog dialog = chooseVariant(1);
        assertEquals("Hearts variant", shadowOf(dialog).getTitle().toString());
        assertEquals("American: 13 cards a hand, to 100 points",
                dialog.getListView().getItemAtPosition(0));
        assertEquals("Dutch: 8 cards a hand, up to 50 points and back to 0",
                dialog.getListView().getItemAtPosition(1));
        assertEquals(HeartsVariant.DUTCH, model().getVariant());
        // The application hands out the same model the activity's context holds.
        assertEquals(model(), activity.getGameApplication().getModel());
    }

    @Test
    public void dutchMatchChosenInTheEditorPlaysToItsEnd() {
        // Fastest animation and no round delay speed play up, so a whole match can end within the
        // loop's step limit.
        settings.setAnimationSpeed(8);
        settings.setRoundDelay(0);
        chooseVariant(1);
        HeartsModel model = model();
        // One-element array so the anonymous listener can change the count.
        int[] hands = { 0 };
        activity.context.subscribe(new StageListener() {
            @Override
            protected void gameStarted() {
                // Each hand start must find the play state and four hands of 8 cards. The 32 cards
                // put into a set must stay 32, proving no card is dealt twice.
                hands[0]++;
                assertEquals(HeartsState.PLAY, model.getState());
                Cards deck = new Cards();
                for (int seat = 0; seat < 4; seat++) {
                    assertEquals(8, model.getCards(seat).size());
                    deck.addAll(model.getCards(seat));
                }
                assertEquals(32, new HashSet<>(deck).size());
                assertFalse(deck.containsFace(Face.SIX));
            }
        });
        idle(100);
        // Before any hand is down, no table pixel has the colour counted here.
        assertEquals(0, pixels(0xaa6e14));
        boolean down = false;
        // Up to 20000 steps of 50 ms, or 1000 s of looper time, until the match ends, moving for
        // the local seat whenever it is allowed to.
        for (int i = 0; i < 20000 && !activity.context.isMatchEnded(); i++) {
            idle(50);
            // down records the first step at which isUp is false; one second later the table must
            // show more than 100 pixels of the colour.
            if (!down && !model.isUp()) {
                down = true;
                idle(1000);
                assertTrue(pixels(0xaa6e14) > 100);
            }
            if (activity.context.canMove()) {
                // In the MOONSHOT state the local move is answering a dialog, done with OK; in
                // every other state a card is dragged.
                if (model.getState() == HeartsState.MOONSHOT) {
                    click(ShadowDialog.getLatestDialog(), "OK");
                } else {
                    play(model);
                }
            }
        }
        assertTrue(activity.context.isMatchEnded() && down);
        // Starting at 100, the lowest match score is taken. The Dutch match must end with some
        // seat at 0 or below, and after more than one hand has been dealt.
        int min = 100;
        for (int seat = 0; seat < 4; seat++) {
            min = Math.min(min, model.getMatchScore(seat));
        }
        assertTrue(min <= 0);
        assertTrue(hands[0] > 1);
    }

    private Dialog settingsDialog() {
        menu(R.id.menu_settings);
        return ShadowDialog.getLatestDialog();
    }

    private static String label(Dialog dialog, int bar, int label, int progress) {
        ((SeekBar) dialog.findViewById(bar)).setProgress(progress);
        return ((TextView) dialog.findViewById(label)).getText().toString();
    }

    @Test
    public void settingsDialogShowsTheGamesSettingsAndSavesOnAccept() {
        Dialog dialog = settingsDialog();
        // Only animation speed, round delay and small cards are offered; the sound, music,
        // game-delay, full-screen and ad controls are gone.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.g4a_animSpeedPanel).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.g4a_roundDelayPanel).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.g4a_smallCardsBox).getVisibility());
        for (int id : new int[] { R.id.g4a_soundVolumePanel, R.id.g4a_musicVolumePanel,
                R.id.g4a_gameDelayPanel, R.id.g4a_fullScreenBox, R.id.g4a_adSettingsButton }) {
            assertEquals(View.GONE, dialog.findViewById(id).getVisibility());
        }
        // The label starts at "1.0 s" for the stored round delay of 2, half a second per step, as
        // the check after Cancel confirms.
        assertEquals("1.0 s", ((TextView) dialog.findViewById(R.id.g4a_roundDelayLabel)).getText()
                .toString());
        assertEquals("wait", label(dialog, R.id.g4a_roundDelayBar, R.id.g4a_roundDelayLabel, 9));
        assertEquals("1.5 s", label(dialog, R.id.g4a_roundDelayBar, R.id.g4a_roundDelayLabel, 3));
        assertEquals("1", label(dialog, R.id.g4a_animSpeedBar, R.id.g4a_animSpeedLabel, 0));
        // Cancel closes the dialog and drops the bar changes, so the stored delay stays 2.
        click(dialog, "Cancel");
        assertFalse(dialog.isShowing());
        assertEquals(2, settings.getRoundDelay());

        // Card height before small cards are turned on, kept for the comparison after the table
        // updates.
        int height = table().getCardSize().getCardHeight();
        dialog = settingsDialog();
        label(dialog, R.id.g4a_roundDelayBar, R.id.g4a_roundDelayLabel, 9);
        ((CheckBox) dialog.findViewById(R.id.g4a_smallCardsBox)).setChecked(true);
        click(dialog, "Accept");
        assertEquals(9, settings.getRoundDelay());
        // The focus change, followed by idling, lets the table take up the new card size; small
        // cards give four fifths of the old height, so 100 becomes 80.
        table().dispatchWindowFocusChanged(true);
        idle(100);
        assertEquals(height * 4 / 5, table().getCardSize().getCardHeight());
        // A fresh Settings loaded from the activity shows that both values were saved, not only
        // held in memory.
        Settings saved = new Settings();
        saved.load(activity);
        assertEquals(9, saved.getRoundDelay());
        assertTrue(saved.isSmallCards());
    }

    /** Marks the hint draws: the rings the table draws more with it than without. */
    private int hintMarks() {
        // Draws before and after the hint menu item and keeps only the difference, so circles
        // drawn without a hint cancel out.
        int before = rings();
        menu(R.id.menu_hint);
        return rings() - before;
    }

    /**
     * Draws the table onto a canvas whose drawCircle only counts calls, so nothing is painted and
     * the result is the number of circles.
     */
    private int rings() {
        int[] n = { 0 };
        View view = table();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                n[0]++;
            }
        });
        return n[0];
    }

    @Test
    public void hintMarksThreeCardsWhenPassingAndOneWhenPlaying() {
        // A default match begins with passing, where the hint marks three cards; after switching
        // to Dutch, the first turn is a play, and the hint marks one card.
        waitForTurn();
        assertEquals(HeartsState.PASS_CARDS, model().getState());
        assertEquals(3, hintMarks());
        chooseVariant(1);
        waitForTurn();
        assertEquals(1, hintMarks());
    }

    /** Pixels of the table of the colour (RGB). */
    private int pixels(int rgb) {
        View view = table();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // One int per pixel, filled row by row with a stride equal to the width.
        int[] all = new int[view.getWidth() * view.getHeight()];
        bitmap.getPixels(all, 0, view.getWidth(), 0, 0, view.getWidth(), view.getHeight());
        int n = 0;
        for (int pixel : all) {
            // The alpha byte is masked off, so only the RGB value is compared.
            n += (pixel & 0xffffff) == rgb ? 1 : 0;
        }
        return n;
    }

    /** Drags the card a robot would play for the local seat up out of the hand. */
    private void play(HeartsModel model) {
        CardTableView table = table();
        // A random robot for seat 0 picks a move, and that move's slot is used as the index into
        // the drawn hand.
        int slot = ((PlayCard) new HeartsRandomPlayer(model, 0).nextMove()).getSlot();
        CardSprite card = table.getHand(0).getSprite(slot);
        Point p = card.getOrigin();
        // The card is grabbed 2 px right of its origin at half its height, dragged up one card
        // height and released.
        p.offset(2, card.getHeight() / 2);
        touch(table, MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(table, MotionEvent.ACTION_MOVE, p.x, p.y - card.getHeight());
        touch(table, MotionEvent.ACTION_UP, p.x, p.y - card.getHeight());
    }

    private static void touch(View view, int action, int x, int y) {
        // Down time and event time are both now; meta state 0 means no modifier keys are held.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
