/*
 * Builds the HeartsTable for seat 0 with the application's settings, registers it with the
 * activity as its current table and returns it as that player's view.
 */
package org.fenrenex.android.games.hearts;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.option.Settings;
import org.fenrenex.core.GameContext;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.view.PlayerView;
import org.fenrenex.game.view.ViewFactory;
import org.fenrenex.games.card.hearts.HeartsModel;

/**
 * Creates the Hearts table view for the local player.
 * 
 */
public class HeartsViewFactory implements ViewFactory<HeartsModel> {

    private final GameContext controller;

    private final FenreNexActivity activity;

    public HeartsViewFactory(FenreNexActivity activity, GameContext controller) {
        this.activity = activity;
        this.controller = controller;

    }

    @Override
    public PlayerView create(HeartsModel model, int player, PlayerInfo info) {
        // Only seat 0 is handled; the assert checks this only when assertions are enabled.
        assert player == 0;
        Settings options = activity.getGameApplication().getSettings();
        HeartsTable table = new HeartsTable(activity, options, controller, model);
        // The same table object serves both as the activity's table and as the returned
        // PlayerView.
        activity.setTable(table);
        return table;
    }

}
