/*
 * Draws whichever image is current at the sprite's origin and reports that image's size as its
 * own. Its width and height change as soon as setImage swaps the image, and the image must not be
 * null before any size or draw call.
 */
package org.fenrenex.android.text;

import android.graphics.Canvas;

import org.fenrenex.android.image.ImageBase;

/**
 * An indicator that shows one of several images, switched with {@link #setImage(ImageBase)}.
 */
public class ToggleImage extends Sprite {

    private ImageBase image;

    public ToggleImage(ImageBase image) {
        this.image = image;
    }

    public void setImage(ImageBase image) {
        // Only replaces the reference; no redraw is requested here, so the new image appears on
        // the next draw.
        this.image = image;
    }

    public int getImageWidth() {
        return image.getWidth();
    }

    public int getImageHeight() {
        return image.getHeight();
    }

    @Override
    public int getWidth() {
        return getImageWidth();
    }

    @Override
    public int getHeight() {
        return getImageHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        image.draw(canvas, getOrigin().x, getOrigin().y);
    }

}
