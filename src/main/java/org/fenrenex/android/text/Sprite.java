/*
 * Base of table drawings. Subclasses supply the size and the drawing; this class keeps the layout
 * position and the current origin, which drawing and hit testing use. setPosition moves both,
 * while setOrigin moves only the drawn place. That lets a drag or animation return a sprite to its
 * layout spot by reading getPosition.
 */
package org.fenrenex.android.text;

import android.graphics.Canvas;
import android.graphics.Point;

/**
 * Something drawn on the table's canvas. Its position is its place in the layout; its origin is
 * where it is drawn now, which differs from the position while it is dragged or moved. Both are
 * top left corners, and the getters return copies.
 */
public abstract class Sprite {

    private final Point position = new Point();

    private final Point origin = new Point();

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public Point getPosition() {
        return new Point(position);
    }

    public Point getOrigin() {
        return new Point(origin);
    }

    public Point getCenter() {
        // Measured from the origin, so the centre follows the sprite while it moves; integer
        // halving rounds down.
        return new Point(origin.x + getWidth() / 2, origin.y + getHeight() / 2);
    }

    /** Places the sprite in the layout and draws it there. */
    public void setPosition(int x, int y) {
        position.set(x, y);
        origin.set(x, y);
    }

    /** Draws the sprite elsewhere; its position stays. */
    public void setOrigin(int x, int y) {
        origin.set(x, y);
    }

    public boolean hitTest(int x, int y) {
        // Right and bottom edges are exclusive, so two sprites side by side never both claim a
        // point, and a sprite of zero width is never hit.
        return x >= origin.x && y >= origin.y && x < origin.x + getWidth()
                && y < origin.y + getHeight();
    }

    /** Sprites drawn at full opacity ignore this. */
    public void setAlpha(int alpha) {
    }

}
