/*
 * ContentDialog.setContent calls createView and installs the result as the dialog's whole content
 * view.
 */
package org.fenrenex.android.translate;

import android.view.View;

/**
 * Content shown by a ContentDialog; a new view is made each time the dialog opens.
 */
public interface DialogContent {

    View createView();

}
