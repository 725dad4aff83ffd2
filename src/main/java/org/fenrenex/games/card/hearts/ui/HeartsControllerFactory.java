/*
 * Builds a new HeartsController for each context it is given.
 */
package org.fenrenex.games.card.hearts.ui;

import org.fenrenex.game.controller.Controller;
import org.fenrenex.game.controller.support.ControllerContext;
import org.fenrenex.game.controller.support.ControllerFactory;

/**
 * Creates a hearts controller.
 */
public class HeartsControllerFactory implements ControllerFactory {

  @Override
  public Controller createController(ControllerContext context) {
    return new HeartsController(context);
  }
}
