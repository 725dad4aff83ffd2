/*
 * Moves a card sprite's drawing origin between two copied points along an ease-out curve, over a
 * duration scaled by the animation speed setting. AnimationQueue calls update each frame with the
 * elapsed share of that duration. Only the origin changes, so the sprite's layout position stays.
 */
package org.fenrenex.android.text;

import android.content.Context;
import android.graphics.Point;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.card.CardSprite;

/**
 * Moves a sprite from one point to another, slowing down towards the end. Run it through an
 * {@link AnimationQueue}.
 */
public class MoveAnimation {

    private final CardSprite sprite;

    private final Point from;

    private final Point to;

    private final int duration;

    private MoveAnimation(CardSprite sprite, Point from, Point to, int duration) {
        this.sprite = sprite;
        this.from = from;
        this.to = to;
        this.duration = duration;
    }

    /**
     * The time is the one of the middle animation speed setting (5). Each step faster takes a
     * fifth of it off; each step slower adds a fifth.
     */
    public static MoveAnimation create(Context context, CardSprite sprite, Point from, Point to,
            int ms) {
        int speed = ((GameApplication) context.getApplicationContext()).getSettings()
                .getAnimationSpeed();
        // For example, 300 ms stays 300 at speed 5, becomes 60 at speed 9 and 600 at speed 0. The
        // points are copied so later changes to the caller's points do not affect the animation.
        return new MoveAnimation(sprite, new Point(from), new Point(to), ms * (10 - speed) / 5);
    }

    public int getDuration() {
        return duration;
    }

    /** Draws the sprite where it is at the given share (0 to 1) of the time. */
    void update(float fraction) {
        // Quadratic ease-out: a fraction of 0.5 covers 0.75 of the way, and 1 lands exactly on the
        // end point.
        float f = 1 - (1 - fraction) * (1 - fraction);
        sprite.setOrigin(from.x + Math.round((to.x - from.x) * f),
                from.y + Math.round((to.y - from.y) * f));
    }

}
