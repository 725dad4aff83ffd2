/*
 * Plugs Hearts into the generic GameApplication. The constructor exposes the animation speed,
 * round delay and card size settings. The overrides supply the game descriptor, a model factory
 * built from the game options, the table view factory, the score table and a translator proxy for
 * the options editor. createMoveAnimation picks a painter by move type, so passes and card plays
 * get Hearts-specific animations while all other moves keep the superclass behaviour.
 */
package org.fenrenex.android.games.hearts;

import android.content.Context;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.GameTable;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.option.AndroidOptionsEditor;
import org.fenrenex.android.option.Settings;
import org.fenrenex.android.play.CanvasPainter;
import org.fenrenex.android.translate.TranslatorHandler;
import org.fenrenex.android.view.ScoreTable;
import org.fenrenex.core.GameContext;
import org.fenrenex.game.descriptor.GameDescriptor;
import org.fenrenex.game.factory.ModelFactory;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveFactory;
import org.fenrenex.game.view.ViewFactory;
import org.fenrenex.games.card.hearts.HeartsGame;
import org.fenrenex.games.card.hearts.HeartsModelFactory;
import org.fenrenex.games.card.hearts.move.PassCards;
import org.fenrenex.games.card.hearts.move.PlayCard;
import org.fenrenex.util.SoftwareVersion;

public class HeartsApplication extends GameApplication {

    /**
     * Indexed by seat: seat 0 holds only a dash, while seats 1 to 3 carry a name each.
     */
    private static final String[] PLAYER_NAMES = new String[] { "-", "Hanna",
            "Nicole", "Jesse" };

    public HeartsApplication() {
        Settings options = getSettings();
        options.setOptionVisible("animationSpeed", true);
        options.setOptionVisible("roundDelay", true);
        options.setOptionVisible("cardSize", true);
    }

    @Override
    public GameDescriptor getGame() {
        return new HeartsGame(new SoftwareVersion(1, 0, 0));
    }

    @Override
    public ModelFactory createModel() {
        return new HeartsModelFactory(getGameOptions());
    }

    @Override
    public ViewFactory<?> createController(
            FenreNexActivity activity, GameContext controller) {
        return new HeartsViewFactory(activity, controller);
    }

    @Override
    public ScoreTable createView(FenreNexActivity activity) {
        return new HeartsScoreView(activity);
    }

    @Override
    public AndroidOptionsEditor.Translator createOptionsTranslator() {
        // No key prefix is passed, so each translator method name is used directly as the resource
        // key.
        return TranslatorHandler
                .create(AndroidOptionsEditor.Translator.class, this);
    }

    @Override
    public MoveFactory getMoveFactory() {
        return super.getMoveFactory();
    }

    @Override
    public CanvasPainter createMoveAnimation(Context context, GameTable table,
            Move move) {
        if (move instanceof PassCards) {
            // Both casts assume the table is the HeartsTable that HeartsViewFactory installs; any
            // other GameTable type would throw ClassCastException for these two move types.
            return new PassedCardsPainter((HeartsTable) table,
                    ((PassCards) move).getCards());
        } else if (move instanceof PlayCard) {
            return new CardPainter((HeartsTable) table, ((PlayCard) move).getSlot());
        } else {
            return super.createMoveAnimation(context, table, move);
        }
    }

    @Override
    public String[] getPlayerNames() {
        return PLAYER_NAMES;
    }

    @Override
    public String getPublicKey() {
        return "REPLACE_WITH_LICENSE_PUBLIC_KEY";
    }

    @Override
    public boolean supportsNetworkPlay() {
        return false;
    }

}
