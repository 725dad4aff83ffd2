/*
 * Size and drawing calls of an image, so layout code can place it by width and height.
 */
package org.fenrenex.android.image;

import android.graphics.Canvas;

/**
 * An image of fixed size that can be drawn at a point of a canvas.
 */
public interface ImageBase {

    int getWidth();

    int getHeight();

    /** Draws the image with its top left corner at x, y. */
    void draw(Canvas canvas, int x, int y);

}
