/*
 * Wraps a DialogContent in a bare device-default dialog. Every setContent call installs a freshly
 * created view and stretches the window to the screen's width.
 */
package org.fenrenex.android.view;

import android.view.ViewGroup;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.translate.DialogContent;

/**
 * Shows a content view; a tap outside closes it.
 */
public class ContentDialog extends GameDialog {

    public ContentDialog(FenreNexActivity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        setCanceledOnTouchOutside(true);
    }

    public void setContent(DialogContent content) {
        setContentView(content.createView());
        // Set after the content view, so the window spans the full width while its height follows
        // the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public String getDialogName() {
        return "Content";
    }

}
