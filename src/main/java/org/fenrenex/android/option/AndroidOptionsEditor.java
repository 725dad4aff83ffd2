/*
 * Builds a single-choice dialog from the current game's variants. Each variant is labelled through
 * the options translator with its end score, and the variant of the current options is
 * preselected. The selection lives in a one-element array that the click listener updates.
 * Accepting replaces the application's game options with ones created for the chosen variant and
 * restarts the match through the activity. Cancel leaves both the options and the running match
 * untouched.
 */
package org.fenrenex.android.option;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Arrays;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.descriptor.GameDescriptor;
import org.fenrenex.game.option.VariantOptions;
import org.fenrenex.translation.Argument;
import org.fenrenex.translation.BaseTranslator;

/**
 * Game-options editor of the play screen: lists the game's variants, labelled through the
 * application's options translator. Accepting starts a new match with the chosen variant.
 */
public class AndroidOptionsEditor {

    /**
     * Labels of the editor. TranslatorHandler looks them up as string resources named after the
     * methods; a variant argument is appended to the key by its name ("variant_DUTCH"), the
     * end score fills {0}.
     */
    public interface Translator extends BaseTranslator {

        String variantTitle();

        String variant(GameVariant variant, @Argument int endScore);
    }

    private final GamePlayActivity activity;

    public AndroidOptionsEditor(GamePlayActivity activity) {
        this.activity = activity;
    }

    public void show() {
        final GameApplication app = activity.getGameApplication();
        Translator translator = app.createOptionsTranslator();
        final GameDescriptor game = app.getGame();
        final GameVariant[] variants = game.getVariants();
        String[] labels = new String[variants.length];
        for (int i = 0; i < variants.length; i++) {
            labels[i] = translator.variant(variants[i], variants[i].getGameEndScore());
        }
        // A one-element array so the anonymous listener can write the selection. indexOf compares
        // with equals against the current options' variant, and the cast requires those options to
        // be VariantOptions.
        final int[] chosen = { Arrays.asList(variants).indexOf(
                ((VariantOptions<?>) app.getGameOptions()).getVariant()) };
        new AlertDialog.Builder(activity)
                .setTitle(translator.variantTitle())
                .setSingleChoiceItems(labels, chosen[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only records the selection; nothing is applied until accept.
                        chosen[0] = which;
                    }
                })
                .setPositiveButton(R.string.g4a_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The options are set before startNewMatch, because that method builds the
                        // match from the application's current game options.
                        app.setGameOptions(game.createOptions(variants[chosen[0]]));
                        activity.startNewMatch();
                    }
                })
                .setNegativeButton(R.string.g4a_cancel, null)
                .show();
    }
}
