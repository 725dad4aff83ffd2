/*
 * Ties a GameContext's stage events and the controller's prompts to a CardTableView for the local
 * seat. The constructor wires three listeners: a click on the view calls resumePlay, a layout
 * change re-applies the stored interactive flag, and the game-started stage calls start. start
 * clears the trick areas and then redraws the hands through updateView. Prompts switch the view's
 * input on, clearPrompts switches it off and drops any overlay, and dispose ends the subscription
 * and empties the animation queue.
 */
package org.fenrenex.android.card;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.Executor;

import org.fenrenex.android.GameTable;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.core.GameContext;
import org.fenrenex.event.Subscription;
import org.fenrenex.game.lifecycle.StageListener;
import org.fenrenex.game.view.PlayerView;

/**
 * The local seat's view of a card game on Android: turns the controller's prompts into the
 * table's input state and calls the game's hooks. A tap on the table (not a card drag) resumes a
 * match that waits for one; at each new hand the table is emptied and the hands redrawn.
 */
public abstract class CardTable<V extends CardTableView> implements GameTable, PlayerView {

    private final FenreNexActivity activity;

    private final V tableView;

    private final Executor uiExecutor;

    private final Subscription subscription;

    /**
     * The last value given to setInteractive, kept so the layout listener can put it back on the
     * view.
     */
    private boolean interactive;

    public CardTable(FenreNexActivity activity, GameContext context, final V tableView) {
        this.activity = activity;
        this.tableView = tableView;
        // Bound to the main looper, so posting works from any thread and lands on the thread that
        // owns the views.
        final Handler handler = new Handler(Looper.getMainLooper());
        this.uiExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                // Always posts, even on the main thread, so the command runs after the current
                // message rather than inside it.
                handler.post(command);
            }
        };
        tableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only touches the view does not consume reach this listener, because
                // CardTableView keeps drags of hand 0 for itself.
                resumePlay();
            }
        });
        // A layout of the table view turns its input off; the state of the prompts is put back.
        tableView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                tableView.setInteractive(interactive);
            }
        });
        // Kept so dispose can end it; until then, every game start calls start on this table.
        this.subscription = context.subscribe(new StageListener() {
            @Override
            protected void gameStarted() {
                start();
            }
        });
    }

    public V getTableView() {
        return tableView;
    }

    public FenreNexActivity getActivity() {
        return activity;
    }

    /** Runs work on the main thread, after the current step. */
    public Executor getUiExecutor() {
        return uiExecutor;
    }

    /** Shows the hands of the model on the table. */
    protected abstract void updateView();

    /** Goes on with a match that waits for a tap. */
    protected abstract void resumePlay();

    /** Starts a hand on the table: no cards played, the hands from the model. */
    public void start() {
        // The trick areas are emptied first, then the hands are drawn from the model.
        clearPlayedCards();
        updateView();
    }

    public abstract void clearPlayedCards();

    /** Prepares the table for choosing the cards to pass. */
    public abstract void startPassing();

    /** Shows where the cards are passed to. */
    public abstract void showPassTarget();

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        tableView.setInteractive(interactive);
    }

    public void promptPlay() {
        setInteractive(true);
    }

    public void promptPassCards() {
        // Input goes on first; then the subclass prepares the passing and shows where the cards
        // go.
        setInteractive(true);
        startPassing();
        showPassTarget();
    }

    /** The requested move was made: input off, and a hint for it gone. */
    public void clearPrompts() {
        setInteractive(false);
        // A null painter removes an overlay, such as a hint, and redraws the table.
        tableView.setPainter(null);
    }

    public void showTurn(int seat) {
        tableView.showTurn(seat);
    }

    public void dispose() {
        // The listener goes first so no new start runs; then the view's queued moves are cleared.
        subscription.unsubscribe();
        tableView.getAnimationQueue().clear();
    }

}
