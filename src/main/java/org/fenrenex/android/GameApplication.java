/*
 * Application object shared by all activities: it loads Settings at creation, builds the next
 * match's options from the game's default variant on first request, and stores the current match's
 * model for whoever sets it. Subclasses name the game and supply the factories for model,
 * controller, score table and options translator, as well as the opponents' names and the network
 * features. The other hooks have defaults that return false or null.
 */
package org.fenrenex.android;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.option.AndroidOptionsEditor;
import org.fenrenex.android.option.Settings;
import org.fenrenex.android.play.CanvasPainter;
import org.fenrenex.android.view.ScoreTable;
import org.fenrenex.core.GameContext;
import org.fenrenex.game.descriptor.GameDescriptor;
import org.fenrenex.game.factory.ModelFactory;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveFactory;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.view.ViewFactory;

/**
 * The app: holds the settings, the game options and the current match's model, and gives the
 * game's factory hooks and seat names.
 */
public abstract class GameApplication extends Application {

    /**
     * Created with the app but filled only by load in onCreate, which Android runs before any
     * activity is created. FenreNexActivity reads full screen from it and CardSize reads small
     * cards.
     */
    private final Settings settings = new Settings();

    private GameOptions gameOptions;

    private GameModel model;

    @Override
    public void onCreate() {
        super.onCreate();
        settings.load(this);
    }

    public Settings getSettings() {
        return settings;
    }

    /** The options of the next match; the game's default variant until others are set. */
    public GameOptions getGameOptions() {
        // Built on first request, not in onCreate, so getGame is called only once a caller needs
        // options. A later setGameOptions replaces the value, and setting null makes the next call
        // build the defaults again.
        if (gameOptions == null) {
            GameDescriptor game = getGame();
            gameOptions = game.createOptions(game.getDefaultVariant());
        }
        return gameOptions;
    }

    public void setGameOptions(GameOptions gameOptions) {
        this.gameOptions = gameOptions;
    }

    public GameModel getModel() {
        return model;
    }

    public void setModel(GameModel model) {
        this.model = model;
    }

    /** Seat 0 is the local player, the robots' seats are named by {@link #getOpponentName(int)}. */
    public String getPlayerName(int seat) {
        // Example: seat 2 gives getPlayerNames()[2]. The array is indexed by seat directly, so it
        // needs an entry at each robot's seat number, and its entry 0 is never read here.
        return seat == 0 ? getString(R.string.localPlayer) : getOpponentName(seat);
    }

    public String getOpponentName(int seat) {
        return getPlayerNames()[seat];
    }

    /** Purchases are a stand-in: nothing is ever bought. */
    public boolean hasPurchase(String sku) {
        // Returns false for every sku.
        return false;
    }

    /** The app's font; null keeps the system font. */
    public Typeface getTypeface() {
        return null;
    }

    /** The game the app plays: its variants and options. */
    public abstract GameDescriptor getGame();

    public abstract ModelFactory createModel();

    public abstract ViewFactory<?> createController(FenreNexActivity activity,
            GameContext controller);

    public abstract ScoreTable createView(FenreNexActivity activity);

    public abstract AndroidOptionsEditor.Translator createOptionsTranslator();

    public MoveFactory getMoveFactory() {
        return null;
    }

    /** The painter that shows a move before it is made; none by default. */
    public CanvasPainter createMoveAnimation(Context context, GameTable table, Move move) {
        return null;
    }

    public abstract String[] getPlayerNames();

    public abstract String getPublicKey();

    public abstract boolean supportsNetworkPlay();

}
