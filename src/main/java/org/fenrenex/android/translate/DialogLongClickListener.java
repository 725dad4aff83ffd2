package org.fenrenex.android.translate;

import android.view.View;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.view.ContentDialog;

/**
 * Shows a dialog with the given content when the view is long-clicked.
 */
public class DialogLongClickListener implements View.OnLongClickListener {

    private final DialogContent listener;

    private final FenreNexActivity activity;

    /**
     * Replaces any long-click listener the view already had.
     */
    public static final void install(FenreNexActivity activity, View view,
            DialogContent listener) {
        view.setOnLongClickListener(new DialogLongClickListener(activity, listener));
    }

    private DialogLongClickListener(FenreNexActivity activity, DialogContent listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        // A new dialog is built on every long click.
        ContentDialog dialog = new ContentDialog(activity);
        dialog.setContent(listener);
        dialog.show();
        // Returning true consumes the long click.
        return true;
    }

}
