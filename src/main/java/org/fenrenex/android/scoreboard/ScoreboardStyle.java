package org.fenrenex.android.scoreboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Sizes, colours and text paint of a scoreboard, scaled to the screen's density.
 */
public class ScoreboardStyle {

    final int barHeight;

    final int gap;

    final int labelWidth;

    final int valueWidth;

    final int[] cellColors = { Color.rgb(70, 110, 170), Color.rgb(230, 140, 40) };

    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScoreboardStyle(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = (int) (28 * density);
        gap = (int) (10 * density);
        labelWidth = (int) (90 * density);
        valueWidth = (int) (50 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16 * density);
    }

}
