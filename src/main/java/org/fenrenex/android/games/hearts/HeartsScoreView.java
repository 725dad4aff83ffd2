/*
 * Feeds the Hearts scores into a ScoreboardView by acting as its ScoreboardModel. The constructor
 * wraps the scoreboard in a vertical, centred layout that fills its parent and registers itself as
 * the board's model. The board then pulls row counts, values and labels through the callbacks.
 * Each of the four rows shows one player as two stacked cells: the total before this hand and the
 * points of this hand.
 */
package org.fenrenex.android.games.hearts;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.scoreboard.ScoreboardModel;
import org.fenrenex.android.scoreboard.ScoreboardStyle;
import org.fenrenex.android.scoreboard.ScoreboardView;
import org.fenrenex.android.translate.DisplayUtil;
import org.fenrenex.android.view.ScoreTable;
import org.fenrenex.games.card.hearts.HeartsModel;

public class HeartsScoreView implements ScoreboardModel, ScoreTable {

    private final ScoreboardView scoreboard;
    private final HeartsModel model;
    private final GameApplication app;
	private final LinearLayout layout;

    public HeartsScoreView(FenreNexActivity activity) {
    	app = activity.getGameApplication();
        // Fetched once into a final field, so every callback reads this model instance.
        model = (HeartsModel) app.getModel();
        layout = new LinearLayout(activity);
        int matchW = LayoutParams.MATCH_PARENT;
        int wrapC = LayoutParams.WRAP_CONTENT;
		layout.setLayoutParams(new FrameLayout.LayoutParams(matchW, matchW));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        scoreboard = new ScoreboardView(activity);
        ScoreboardStyle style = new ScoreboardStyle(activity);
        scoreboard.setStyle(style);
        scoreboard.setModel(this);
        LayoutParams params = new LayoutParams(matchW, wrapC, 1f);
        Resources res = activity.getResources();
		// Ten density-independent pixels converted to pixels, so the margins become 40 dp on the
		// left and 30 dp on the right.
		int d = DisplayUtil.dpToPixels(res, 10);
        params.leftMargin = d*4;
        params.rightMargin = d*3;
		scoreboard.setLayoutParams(params);
		layout.addView(scoreboard);
    }
    
    @Override
    public View getView() {
    	return layout;
    }

    @Override
    public float getRowHeight() {
        return model.getVariant().getGameEndScore();
    }

    @Override
    public float getCellValue(int row, int column) {
        int delta = model.getHandScore(row);
        if (column == 0) {
            // Column 0 is the total before this hand: a total of 30 after a hand score of 8 gives
            // 22, and column 1 gives the 8, so both cells sum to the total.
            return model.getTotalScore(row) - delta;
        } else {
            return delta;
        }
    }

    @Override
    public String getCellText(int row, int column) {
        // Only the hand cell carries text, and it shows the new total; column 0 stays unlabelled.
        if (column == 1) {
            return String.valueOf(model.getTotalScore(row));
        } else {
            return null;
        }
    }

    @Override
    public String getRowLabel(int row) {
        int delta = model.getHandScore(row);
        // Zero and positive scores get an explicit plus, e.g. "+0" or "+5"; negatives already
        // carry their minus from valueOf.
        if (delta >= 0) {
            return "+" + delta;
        } else {
            return String.valueOf(delta);
        }
    }

    @Override
    public String getColumnLabel(int column) {
        return app.getPlayerName(column);
    }

    @Override
    public int getRowCount() {
        return 4;
    }

    @Override
    public int getColumnSpan(int row) {
        return 2;
    }

}
