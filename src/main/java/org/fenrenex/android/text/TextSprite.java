/*
 * Draws a string as a sprite with an outline: the text is turned into a path, stroked in the
 * outline colour and then filled, both with the sprite's alpha. setText and setTextSize refresh
 * the cached unscaled and scaled bounds. Width, height and hit testing use the unscaled bounds,
 * while draw uses the scaled size. One Paint is shared for measuring and drawing, so each method
 * sets the text size it needs before measuring.
 */
package org.fenrenex.android.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.fenrenex.android.translate.DisplayUtil;

public class TextSprite extends Sprite {

    private final Align textAlign;

    private final Paint fillPaint;

    private final Paint strokePaint;

    private final Rect textBounds;

    private final Rect scaledBounds;

    private float textSize;

    private int textColor;

    private int strokeColor;

    /**
     * Multiplies textSize when drawing; a value of 0 suppresses drawing entirely.
     */
    private float scale;

    private String text;

    private int alpha;

    /**
     * Creates a sprite that is not yet ready for use, as no font size is set.
     */
    public TextSprite(int density, Align align) {
        textAlign = align;
        fillPaint = new Paint();
        fillPaint.setStyle(Style.FILL);
        fillPaint.setAntiAlias(true);
        // Left alignment is fixed because draw shifts centred text itself.
        fillPaint.setTextAlign(Align.LEFT);
        fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
        strokePaint = new Paint();
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setColor(0xff000000);
        strokePaint.setAntiAlias(true);
        // A 2-unit outline scaled for the screen density.
        float strokeWidth = DisplayUtil.scale(2f, density);
        strokePaint.setStrokeWidth(strokeWidth);
        textColor = 0xffffffff;
        strokeColor = 0xff000000;
        textBounds = new Rect();
        scaledBounds = new Rect();
        scale = 1f;
        text = "";
        alpha = 255;
        updateBounds();
    }

    private void updateBounds() {
        fillPaint.setTextSize(textSize);
        fillPaint.getTextBounds(text, 0, text.length(), textBounds);
        // At scale 1 the scaled bounds are just a copy, which saves a second measurement.
        if (scale == 1f) {
            scaledBounds.set(textBounds);
        } else {
            fillPaint.setTextSize(textSize * scale);
            fillPaint.getTextBounds(text, 0, text.length(), scaledBounds);
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        updateBounds();
    }

    public void setText(String text) {
        this.text = text;
        updateBounds();
    }

    public int measureWidth() {
        // Resets the unscaled size, since draw may have left the scaled size on the shared paint.
        fillPaint.setTextSize(textSize);
        return (int) fillPaint.measureText(text);
    }

    public int getFontHeight() {
        fillPaint.setTextSize(textSize);
        return fillPaint.getFontMetricsInt(null);
    }

    @Override
    public void draw(Canvas canvas) {
        if (scale == 0) {
            return;
        }
        fillPaint.setTextSize(textSize * scale);
        // center text at position
        Point p = getPosition();
        int textWidth = (int) fillPaint.measureText(text);
        int x;
        if (textAlign == Align.CENTER) {
            x = p.x - textWidth / 2;
        } else {
            x = p.x;
        }
        // Places the baseline below the position: with height 20 and scaled height 20 the baseline
        // sits 20 pixels down, at the bottom of the hit box.
        int y = p.y + (getHeight() + scaledBounds.height()) / 2;
        Path path = new Path();
        fillPaint.getTextPath(text, 0, text.length(), x, y, path);
        path.close();
        // Keeps the RGB of each colour and puts alpha in the top byte: white with alpha 128
        // becomes 0x80ffffff.
        int fillColor = textColor & 0xffffff | alpha << 24;
        int lineColor = 0xffffff & strokeColor | alpha << 24;
        fillPaint.setColor(fillColor);
        strokePaint.setColor(lineColor);
        // The stroke is drawn first, so the fill covers its inner half and only the outer edge
        // shows.
        canvas.drawPath(path, strokePaint);
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Width and height use the unscaled bounds, so hit testing ignores scale. A centred sprite's
     * area starts half a width left of its position, as draw places it.
     */
    @Override
    public int getWidth() {
        return textBounds.width();
    }

    @Override
    public int getHeight() {
        return textBounds.height();
    }

    @Override
    public boolean hitTest(int x, int y) {
        Point spritePos = getPosition();
        int relX = x - spritePos.x;
        if (textAlign == Align.CENTER) {
            // Shifts by half the width, so a centred sprite at x 100 with width 40 covers x 80 to
            // 119.
            relX += getWidth() / 2;
        }
        int relY = y - spritePos.y;
        return relX >= 0 && relY >= 0 && relX < getWidth()
                && relY < getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Takes effect on the next draw; values from 0 to 255 fit the top byte.
        this.alpha = alpha;
    }

    @Override
    public String toString() {
        return "TextSprite[text=" + text + ",pos=" + getPosition() + ",orig="
                + getOrigin() + "]";
    }
}
