/*
 * Describes a game through abstract getters for its rating definitions, factories and robot
 * registry, while this base keeps the options class and the variants. createOptions builds an
 * options object for a chosen variant by reflection and sets the variant on it, so the options
 * class must be a VariantOptions.
 */
package org.fenrenex.game.descriptor;

import java.util.List;

import org.fenrenex.game.GameFactory;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.controller.support.ControllerFactory;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.option.VariantOptions;
import org.fenrenex.game.rating.RatingDefinition;
import org.fenrenex.game.robot.RobotRegistry;
import org.fenrenex.util.SoftwareVersion;

/**
 * A game: its ratings, its model and controller factories and its robots. The constructor's name,
 * version, options class and variants describe it; the engine reads only the factories, the app
 * the variants and options.
 */
public abstract class GameDescriptor {

	private final Class<? extends GameOptions> optionsClass;

	private final GameVariant defaultVariant;

	private final GameVariant[] variants;

	/**
	 * Only the options class, the default variant and the variants are kept; name and version are
	 * not stored. With no variants passed, the array is empty.
	 */
	protected GameDescriptor(String name, SoftwareVersion version,
			Class<? extends GameOptions> optionsClass, GameVariant defaultVariant,
			GameVariant... variants) {
		this.optionsClass = optionsClass;
		this.defaultVariant = defaultVariant;
		this.variants = variants;
	}

	public GameVariant getDefaultVariant() {
		return defaultVariant;
	}

	public GameVariant[] getVariants() {
		// A copy, so callers cannot change the descriptor's own array.
		return variants.clone();
	}

	/**
	 * New options of the game's options class, a {@link VariantOptions}, for the variant.
	 */
	@SuppressWarnings("unchecked")
	public GameOptions createOptions(GameVariant variant) {
		GameOptions options;
		try {
			// Needs an accessible no-argument constructor; the result is then cast to
			// VariantOptions, so an options class that is not one fails with ClassCastException.
			options = optionsClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			// A missing or failing constructor surfaces as an unchecked IllegalStateException
			// carrying the cause.
			throw new IllegalStateException(e);
		}
		((VariantOptions<GameVariant>) options).setVariant(variant);
		return options;
	}

	public abstract List<RatingDefinition> getRatingDefinitions(GameVariant variant,
			boolean includeHumanPreferences);

	public abstract GameFactory<?, ?> getGameFactory();

	public abstract ControllerFactory getControllerFactory();

	public abstract RobotRegistry<?> getRobotRegistry();

}
