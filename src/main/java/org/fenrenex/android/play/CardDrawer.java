/*
 * Draws a move marker in one slightly see-through colour: a ring of 5 dp radius at the start
 * point, a line to the end point, and a two-stroke arrowhead there. Stroke width and every length
 * are multiplied by the display density, so the mark keeps its physical size on any screen.
 */
package org.fenrenex.android.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * Draws the mark of a move: a ring on the card and an arrow from it to the point the card goes
 * to.
 */
public class CardDrawer {

    /**
     * ARGB value; the alpha byte 0xdd leaves the mark slightly transparent.
     */
    private static final int COLOR = 0xddffd000;

    public static void draw(Context context, Canvas canvas, Point from, Point to) {
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * density);
        canvas.drawCircle(from.x, from.y, 5 * density, paint);
        canvas.drawLine(from.x, from.y, to.x, to.y, paint);
        // The head: two strokes 10 dp long, 30 degrees off the line on either side.
        double angle = Math.atan2(to.y - from.y, to.x - from.x);
        float head = 10 * density;
        for (double side : new double[] { -Math.PI / 6, Math.PI / 6 }) {
            // Adding π turns the angle back along the line from the tip, and ±30° opens the head.
            // For example, a line pointing right (angle 0) gives strokes at 150° and 210°, both
            // reaching back to the left.
            double a = angle + Math.PI + side;
            canvas.drawLine(to.x, to.y, to.x + (float) (head * Math.cos(a)),
                    to.y + (float) (head * Math.sin(a)), paint);
        }
    }

}
