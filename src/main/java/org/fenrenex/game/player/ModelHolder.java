/*
 * Lets a caller hand the object a new model through setModel.
 */
package org.fenrenex.game.player;

import org.fenrenex.game.model.GameModel;

/**
 * Works on a model that may be replaced.
 */
public interface ModelHolder {

	void setModel(GameModel model);

}
