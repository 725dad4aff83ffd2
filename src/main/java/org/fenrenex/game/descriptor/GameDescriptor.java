package org.fenrenex.game.descriptor;

import java.util.List;

import org.fenrenex.game.GameFactory;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.controller.support.ControllerFactory;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.rating.RatingDefinition;
import org.fenrenex.game.robot.RobotRegistry;
import org.fenrenex.util.SoftwareVersion;

/**
 * A game: its ratings, its model and controller factories and its robots. The constructor's name,
 * version, options class and variants describe it; the engine reads only the factories.
 */
public abstract class GameDescriptor {

	protected GameDescriptor(String name, SoftwareVersion version,
			Class<? extends GameOptions> optionsClass, GameVariant defaultVariant,
			GameVariant... variants) {
	}

	public abstract List<RatingDefinition> getRatingDefinitions(GameVariant variant,
			boolean includeHumanPreferences);

	public abstract GameFactory<?, ?> getGameFactory();

	public abstract ControllerFactory getControllerFactory();

	public abstract RobotRegistry<?> getRobotRegistry();

}
