/*
 * Ad support for the play activity that never reports itself available, so no ad is shown and show
 * does nothing.
 */
package org.fenrenex.android.ad;

import org.fenrenex.android.play.GamePlayActivity;

/**
 * Stand-in: no ad network is linked to this app. It is never available, so no ad settings are
 * offered, and {@link #show()} does nothing.
 */
public class AdManager {

    public AdManager(GamePlayActivity activity) {
    }

    public boolean isAvailable() {
        return false;
    }

    public void show() {
    }

}
