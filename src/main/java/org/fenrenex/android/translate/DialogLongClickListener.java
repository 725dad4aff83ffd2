/*
 * Long-click support: install sets the listener on a view, and each long click builds a new
 * ContentDialog with the given content and shows it.
 */
package org.fenrenex.android.translate;

import android.view.View;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.view.ContentDialog;

/**
 * Shows a dialog with the given content when the view is long-clicked.
 */
public class DialogLongClickListener implements View.OnLongClickListener {

    private final DialogContent content;

    private final FenreNexActivity activity;

    public static final void install(FenreNexActivity activity, View view,
            DialogContent content) {
        view.setOnLongClickListener(new DialogLongClickListener(activity, content));
    }

    private DialogLongClickListener(FenreNexActivity activity, DialogContent content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public boolean onLongClick(View v) {
        ContentDialog dialog = new ContentDialog(activity);
        dialog.setContent(content);
        dialog.show();
        // Returning true tells Android the long click was consumed, so no further long-click
        // handling runs.
        return true;
    }

}
