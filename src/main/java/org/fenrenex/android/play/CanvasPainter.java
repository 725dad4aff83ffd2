/*
 * Single drawing hook for an overlay on the table canvas.
 */
package org.fenrenex.android.play;

import android.graphics.Canvas;

/**
 * Paints an overlay, such as a hinted move, over the card table.
 */
public interface CanvasPainter {

    void paint(Canvas canvas);

}
