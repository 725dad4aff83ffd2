/*
 * Converts the scoreboard's fixed dp sizes to pixels once, in the constructor, using the context's
 * resources. It also holds two alternating cell colours and a white 16 dp text paint.
 * ScoreboardView reads these package-visible fields directly.
 */
package org.fenrenex.android.scoreboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import org.fenrenex.android.translate.DisplayUtil;

/**
 * Sizes, colours and text paint of a scoreboard, scaled to the screen's density.
 */
public class ScoreboardStyle {

    final int barHeight;

    final int gap;

    final int labelWidth;

    final int valueWidth;

    /**
     * Cells take these colours by column index modulo two, so column 2 gets the first colour
     * again.
     */
    final int[] cellColors = { Color.rgb(70, 110, 170), Color.rgb(230, 140, 40) };

    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScoreboardStyle(Context context) {
        Resources res = context.getResources();
        barHeight = DisplayUtil.dpToPixels(res, 28);
        gap = DisplayUtil.dpToPixels(res, 10);
        labelWidth = DisplayUtil.dpToPixels(res, 90);
        valueWidth = DisplayUtil.dpToPixels(res, 50);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtil.dpToPixels(res, 16));
    }

}
