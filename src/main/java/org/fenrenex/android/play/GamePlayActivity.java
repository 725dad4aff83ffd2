/*
 * Hosts one match at a time. startNewMatch cancels the old match's pending steps and destroys its
 * view controller. It then builds a GameContext on a fresh model, attaches the controller, shows
 * the card table with a long-click score dialog, and starts play. The context asks schedule to
 * defer each step, and this class turns the interface settings into a main-thread delay or a wait
 * for confirmation. All steps go through one handler, so clearing it cancels everything pending
 * for a match.
 */
package org.fenrenex.android.play;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.card.CardTable;
import org.fenrenex.android.games.hearts.R;
import org.fenrenex.android.option.AndroidOptionsEditor;
import org.fenrenex.android.option.InterfaceSettingsDialog;
import org.fenrenex.android.option.Settings;
import org.fenrenex.android.translate.DialogContent;
import org.fenrenex.android.translate.DialogLongClickListener;
import org.fenrenex.core.GameContext;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.robot.RobotRegistry;

/**
 * The play screen: the local player at seat 0 against three robots. Robots move after a short
 * pause (shorter at higher animation speed); after a trick the round delay pauses play, or at its
 * top step play waits for a tap on the table. A long click on the table shows the scores; the
 * menu opens the game options, the settings and a hint.
 */
public class GamePlayActivity extends FenreNexActivity {

    /** Robot pause per animation speed step below the top, in ms. */
    private static final int ROBOT_DELAY = 80;

    /**
     * On the main looper, so every scheduled step runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null until the first startNewMatch; onDestroy relies on onCreate having set it.
     */
    GameContext context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startNewMatch();
    }

    @Override
    protected void onDestroy() {
        // Pending steps are removed before the controller is destroyed, so no queued step runs
        // against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        context.getViewController().destroy();
        super.onDestroy();
    }

    /** Starts a match with the app's current game options, replacing the one being played. */
    public void startNewMatch() {
        final GameApplication app = getGameApplication();
        if (context != null) {
            handler.removeCallbacksAndMessages(null);
            context.getViewController().destroy();
        }
        context = new GameContext(app.createModel(),
                new PlayerInfo(getString(R.string.localPlayer))) {
            @Override
            protected void schedule(Runnable step, boolean afterTrick) {
                Settings settings = app.getSettings();
                if (!afterTrick) {
                    // A robot's pause; for example, speed 5 waits (9 - 5) * 80 = 320 ms, and speed
                    // 9 posts with no delay.
                    handler.postDelayed(step, (9 - settings.getAnimationSpeed()) * ROBOT_DELAY);
                } else if (settings.getRoundDelay() == 9) {
                    // At the top step the next step runs only after the player confirms.
                    waitForConfirm(step);
                } else {
                    // Half-second steps: a round delay of 2 waits 1000 ms, and 0 continues at
                    // once.
                    handler.postDelayed(step, settings.getRoundDelay() * 500);
                }
            }
        };
        // The application's model is switched to the new match before the controller and the score
        // view are created from the application.
        app.setModel(context.getModel());
        context.attach(app.createController(this, context));
        View view = getCardTable().getTableView();
        setContentView(view);
        DialogLongClickListener.install(this, view, new DialogContent() {
            @Override
            public View createView() {
                return app.createView(GamePlayActivity.this).getView();
            }
        });
        // Play starts last, so the first scheduled step finds the content view and the long-click
        // dialog already in place.
        context.start();
    }

    private CardTable<?> getCardTable() {
        return (CardTable<?>) getTable();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_gameOptions) {
            new AndroidOptionsEditor(this).show();
        } else if (id == R.id.menu_settings) {
            new InterfaceSettingsDialog(this).show();
        } else if (id == R.id.menu_hint) {
            showHint();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Paints over the hand the move the default robot would make for the local player, while
     * the local player is to move.
     */
    void showHint() {
        // Outside the local player's turn the call does nothing and leaves the current painter as
        // it is.
        if (!context.canMove()) {
            return;
        }
        // The default robot is listed first.
        @SuppressWarnings({ "rawtypes", "unchecked" })
        RobotRegistry<GameModel> registry = (RobotRegistry) context.getGame().getRobotRegistry();
        // The robot is built for seat 0, the local player, with that seat's player info, so its
        // move is the one suggested to the local player.
        Move move = registry.createRobot(registry.getRobotNames().get(0), context.getModel(), 0,
                context.getPlayerInfo(0)).nextMove();
        getCardTable().getTableView().setPainter(
                getGameApplication().createMoveAnimation(this, getTable(), move));
    }

}
