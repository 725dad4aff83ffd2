/*
 * The score screen asks its table for the one view it shows.
 */
package org.fenrenex.android.view;

import android.view.View;

/**
 * Content of the score screen.
 */
public interface ScoreTable {

    View getView();

}
