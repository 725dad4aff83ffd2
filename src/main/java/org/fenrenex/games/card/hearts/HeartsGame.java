/*
 * Describes hearts to the game framework. The constructor registers the game name, the options
 * class and the US and DUTCH variants. getRatingDefinitions builds a fresh list of rating
 * definitions for a given variant, each with its own numeric id. The factory methods create a new
 * game factory, controller factory or robot registry on every call.
 */
package org.fenrenex.games.card.hearts;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameFactory;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.controller.support.ControllerFactory;
import org.fenrenex.game.descriptor.GameDescriptor;
import org.fenrenex.game.player.GamePlayer;
import org.fenrenex.game.player.PlayerFactory;
import org.fenrenex.game.rating.PlayCountRating;
import org.fenrenex.game.rating.PlayTimeRating;
import org.fenrenex.game.rating.RatingDefinition;
import org.fenrenex.game.rating.RatingDescriptor;
import org.fenrenex.game.rating.ScaledScoreRating;
import org.fenrenex.game.rating.ScoreRating;
import org.fenrenex.game.rating.TotalMatchesWonRating;
import org.fenrenex.game.rating.WinRatioRating;
import org.fenrenex.game.rating.WinStreakRating;
import org.fenrenex.game.robot.RobotRegistry;
import org.fenrenex.games.card.hearts.bot.HeartsPlayer;
import org.fenrenex.games.card.hearts.bot.HeartsRandomPlayer;
import org.fenrenex.games.card.hearts.ui.HeartsControllerFactory;
import org.fenrenex.util.SoftwareVersion;

/**
 * Basic attributes of the hearts game.
 */
public class HeartsGame extends GameDescriptor {

	public HeartsGame(SoftwareVersion version) {
		super("hearts", version, HeartsOptions.class, HeartsVariant.US,
				HeartsVariant.US, HeartsVariant.DUTCH);
	}

	@Override
	public List<RatingDefinition> getRatingDefinitions(GameVariant variant,
			boolean includeHumanPreferences) {
		List<RatingDefinition> descriptors = new ArrayList<RatingDefinition>();

		// The match-won rating adds 1000000 to the total on every update, but adds it to the value
		// only when seat 0 wins against every other seat.
		descriptors.add(new TotalMatchesWonRating(variant, 3));
		// DUTCH gets no ScoreRating, so id 1 is missing from its list while the other ids stay the
		// same.
		if (variant != HeartsVariant.DUTCH) {
			descriptors.add(new ScoreRating(variant, 1, 200,
					EnumSet.of(RatingDescriptor.Flag.RATING_ASCENDING), 10));
		}
		descriptors
				.add(new ScaledScoreRating(
						variant,
						2,
						10,
						EnumSet.of(RatingDescriptor.Flag.RATING_ASCENDING,
								RatingDescriptor.Flag.VALUE_ASCENDING), 1));
		descriptors.add(new WinRatioRating(variant, 4));
		descriptors.add(new WinStreakRating(variant, 5));

		// Play count and play time are added only when human preferences are requested, as ids 6
		// and 7.
		if (includeHumanPreferences) {
			descriptors.add(new PlayCountRating(variant, 6, 1000, 10));
			descriptors.add(new PlayTimeRating(variant, 7, 100, 10));
		}
		return descriptors;
	}

	@Override
	public GameFactory<?, ?> getGameFactory() {
		return new HeartsGameFactory();
	}

	@Override
	public ControllerFactory getControllerFactory() {
		return new HeartsControllerFactory();
	}

	@Override
	public RobotRegistry<?> getRobotRegistry() {
		// Each robot is registered with an anonymous PlayerFactory that builds a new player for
		// the given model and seat; the PlayerInfo argument is not used.
		RobotRegistry<HeartsModel> players = new RobotRegistry<>();

		players.addRobot("@Helen", null,
				new PlayerFactory<HeartsModel>() {

					@Override
					public GamePlayer createPlayer(HeartsModel model,
							int player, PlayerInfo info) {
						return new HeartsPlayer(1, model, player);
					}
				}, true);

		players.addRobot("@Heather", null,
				new PlayerFactory<HeartsModel>() {

					@Override
					public GamePlayer createPlayer(HeartsModel model,
							int player, PlayerInfo info) {
						return new HeartsPlayer(0, model, player);
					}
				}, false);

		players.addRobot("@Randy", null,
				new PlayerFactory<HeartsModel>() {

					@Override
					public GamePlayer createPlayer(HeartsModel model,
							int player, PlayerInfo info) {
						return new HeartsRandomPlayer(model, player);
					}
				}, false);

		return players;
	}

}
