/*
 * Base activity that reaches the GameApplication and holds the table of the match shown. It
 * applies the full-screen setting to its window once at creation, and again whenever its
 * ScreenManager is asked.
 */
package org.fenrenex.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.GameTable;

/**
 * Base of the app's activities: reaches the app, holds the current table and applies the
 * full-screen setting.
 */
public class FenreNexActivity extends Activity {

    private final ScreenManager screenManager = new ScreenManager();

    private GameTable table;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the window and the application exist when the setting is
        // read.
        screenManager.update();
    }

    public GameApplication getGameApplication() {
        // Throws ClassCastException unless the manifest's application class extends
        // GameApplication.
        return (GameApplication) getApplication();
    }

    public GameTable getTable() {
        return table;
    }

    public void setTable(GameTable table) {
        this.table = table;
    }

    public ScreenManager getScreenManager() {
        return screenManager;
    }

    /**
     * Applies the screen settings to the activity's window.
     */
    public class ScreenManager {

        public void update() {
            int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (getGameApplication().getSettings().isFullScreen()) {
                // Both branches touch the flag, so calling update after a settings change also
                // turns full screen off.
                getWindow().addFlags(flag);
            } else {
                getWindow().clearFlags(flag);
            }
        }
    }

}
