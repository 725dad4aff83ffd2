/*
 * Base dialog that keeps its owning activity and treats itself as active exactly while it is
 * showing. It can also set one typeface on every text view in its window by walking the view tree.
 */
package org.fenrenex.android.view;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.fenrenex.android.activity.FenreNexActivity;

/**
 * Base of the app's dialogs: knows its activity, is active while shown and can apply the app's
 * font.
 */
public abstract class GameDialog extends Dialog {

    private final FenreNexActivity activity;

    public GameDialog(FenreNexActivity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    public FenreNexActivity getGameActivity() {
        return activity;
    }

    /** Clicks count only while the dialog is shown. */
    public boolean isActive() {
        return isShowing();
    }

    /** Sets the font of every text in the dialog. */
    public void setTypeface(Typeface typeface) {
        // Starts from the decor view, so views outside the content view are reached too. Views
        // added after this call keep their own font, so call it once the content is set.
        setTypeface(getWindow().getDecorView(), typeface);
    }

    private static void setTypeface(View view, Typeface typeface) {
        // Buttons and radio buttons are TextViews, so they take the font here. A matched view's
        // children are never visited, and other leaf views are skipped.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypeface(group.getChildAt(i), typeface);
            }
        }
    }

    /** The name of this type of dialog. */
    public abstract String getDialogName();

}
