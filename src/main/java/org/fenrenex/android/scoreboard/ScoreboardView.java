/*
 * Lays rows out top to bottom at a fixed pitch of bar height plus gap. Cell values are scaled so
 * the model's row height spans from the label column to two value widths short of the right edge.
 * Both the style and the model must be set before the view is measured or drawn; neither is
 * checked for null.
 */
package org.fenrenex.android.scoreboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws each row of its model as one horizontal bar: the row's name on the left, its cells
 * stacked along the bar (the model's row height fills the bar), each cell's text after the bar
 * and the row label on the right.
 */
public class ScoreboardView extends View {

    private final Paint cellPaint = new Paint();

    private ScoreboardStyle style;

    private ScoreboardModel model;

    public ScoreboardView(Context context) {
        super(context);
    }

    public void setStyle(ScoreboardStyle style) {
        this.style = style;
    }

    public void setModel(ScoreboardModel model) {
        this.model = model;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int rows = model.getRowCount();
        // A gap above every bar and one below the last; for example, 3 rows with 28 px bars and 10
        // px gaps need 3 * 38 + 10 = 124 px.
        int height = rows * (style.barHeight + style.gap) + style.gap;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint text = style.textPaint;
        float left = style.labelWidth;
        // Two value widths are reserved on the right for cell text that runs past the bar and for
        // the row label drawn at right + valueWidth.
        float right = getWidth() - 2 * style.valueWidth;
        // Pixels per unit of value; for example, a bar area 300 px wide with a row height of 60
        // gives a scale of 5.
        float scale = (right - left) / model.getRowHeight();
        // Centres the text in the bar: half of the bar height plus the text size, raised by half
        // the descent.
        float baseline = (style.barHeight + text.getTextSize()) / 2 - text.descent() / 2;
        for (int row = 0; row < model.getRowCount(); row++) {
            float top = style.gap + row * (style.barHeight + style.gap);
            canvas.drawText(model.getColumnLabel(row), 0, top + baseline, text);
            float x = left;
            for (int column = 0; column < model.getColumnSpan(row); column++) {
                // Each cell starts where the previous one ended. The end is capped at right so
                // bars never enter the value area; a negative value moves the end back to the
                // left.
                float end = Math.min(right, x + model.getCellValue(row, column) * scale);
                cellPaint.setColor(style.cellColors[column % style.cellColors.length]);
                // min and max put the edges in order, so a negative cell still fills a rectangle
                // of its width.
                canvas.drawRect(Math.min(x, end), top, Math.max(x, end),
                        top + style.barHeight, cellPaint);
                x = end;
                String cellText = model.getCellText(row, column);
                if (cellText != null) {
                    // The text sits half a gap after the cell's end, and never left of where the
                    // bar starts.
                    canvas.drawText(cellText, Math.max(x, left) + style.gap / 2,
                            top + baseline, text);
                }
            }
            canvas.drawText(model.getRowLabel(row), right + style.valueWidth, top + baseline,
                    text);
        }
    }

}
