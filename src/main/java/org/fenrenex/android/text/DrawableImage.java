/*
 * Adapts an Android Drawable to ImageBase: its size comes from the drawable's intrinsic
 * dimensions, and each draw moves the drawable's bounds to the requested corner. The bounds stay
 * where the last draw put them.
 */
package org.fenrenex.android.text;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import org.fenrenex.android.image.ImageBase;

/**
 * An Android drawable shown at its intrinsic size.
 */
public class DrawableImage implements ImageBase {

    private final Drawable drawable;

    public DrawableImage(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas, int x, int y) {
        // Set on every draw because a drawable paints inside its bounds; a drawable with no
        // intrinsic size reports -1 and gives an empty box.
        drawable.setBounds(x, y, x + getWidth(), y + getHeight());
        drawable.draw(canvas);
    }

}
