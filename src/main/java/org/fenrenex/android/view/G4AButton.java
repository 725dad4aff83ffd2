/*
 * A plain Button subclass whose two-argument constructor lets layout XML inflate it together with
 * its attributes.
 */
package org.fenrenex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button, placed in layouts.
 */
public class G4AButton extends Button {

    public G4AButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
