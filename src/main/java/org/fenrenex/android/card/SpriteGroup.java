/*
 * Keeps card sprites in a list whose index is each sprite's id, and builds a separate draw order
 * from it, sorted by layer and then by z order. Drawing walks that order forwards, so later
 * sprites paint over earlier ones. Hit testing walks it backwards, so the sprite drawn last at a
 * point wins. Both methods sort a copy, so the id list keeps its order.
 */
package org.fenrenex.android.card;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Card sprites identified by their index in the group.
 */
public class SpriteGroup {

    private static final Comparator<CardSprite> DRAW_ORDER = new Comparator<CardSprite>() {
        @Override
        public int compare(CardSprite a, CardSprite b) {
            // A lower layer draws first, and within one layer a lower z order draws first; for
            // example, layer 1 against layer 2 gives -1, so the layer-1 sprite comes first.
            return a.getLayer() != b.getLayer() ? a.getLayer() - b.getLayer()
                    : a.getZOrder() - b.getZOrder();
        }
    };

    protected final List<CardSprite> sprites = new ArrayList<CardSprite>();

    public CardSprite getSprite(int id) {
        return sprites.get(id);
    }

    public int getZOrder(int id) {
        return sprites.get(id).getZOrder();
    }

    /** Returns the id of the topmost sprite drawn at the point, or -1. */
    int findSprite(int x, int y) {
        List<CardSprite> ordered = drawOrder();
        // Walks from the end because the last sprite in draw order is painted on top. If the same
        // sprite object is listed twice, indexOf maps it back to its first id.
        for (int i = ordered.size() - 1; i >= 0; i--) {
            if (ordered.get(i).hitTest(x, y)) {
                return sprites.indexOf(ordered.get(i));
            }
        }
        return -1;
    }

    void draw(Canvas canvas) {
        for (CardSprite sprite : drawOrder()) {
            sprite.draw(canvas);
        }
    }

    private List<CardSprite> drawOrder() {
        // Sorting a copy keeps ids stable. Collections.sort is stable, so sprites with equal layer
        // and z order keep their id order.
        List<CardSprite> ordered = new ArrayList<CardSprite>(sprites);
        Collections.sort(ordered, DRAW_ORDER);
        return ordered;
    }

}
