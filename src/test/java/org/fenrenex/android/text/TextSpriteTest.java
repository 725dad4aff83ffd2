/*
 * Checks that a centre-aligned TextSprite's hit area follows where the text is drawn: the position
 * is the horizontal centre, so a point a quarter width left of it hits and one three quarters to
 * the right misses.
 */
package org.fenrenex.android.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint.Align;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextSpriteTest {

    @Test
    public void centredTextIsHitWhereItIsDrawn() {
        TextSprite sprite = new TextSprite(160, Align.CENTER);
        sprite.setTextSize(20);
        sprite.setText("Nicole");
        sprite.setPosition(100, 50);
        int width = sprite.getWidth();
        int y = 50 + sprite.getHeight() / 2;
        // width > 8 keeps width / 4 at least 2, so the integer probes stay off the centre; width
        // 60, for example, gives x 85, inside 70..130, and x 145, outside it.
        assertTrue(width > 8);
        assertTrue(sprite.hitTest(100 - width / 4, y));
        assertFalse(sprite.hitTest(100 + width * 3 / 4, y));
    }

}
