/*
 * Maps robot names to player factories and keeps the names in order; createRobot looks up the name
 * and lets its factory build the player for a seat.
 */
package org.fenrenex.game.robot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.player.GamePlayer;
import org.fenrenex.game.player.PlayerFactory;

/**
 * The robots of a game by name.
 */
public class RobotRegistry<M> {

	private final Map<String, PlayerFactory<M>> factories = new HashMap<String, PlayerFactory<M>>();

	private final List<String> names = new ArrayList<String>();

	/**
	 * Adds a robot; the default robot goes first in {@link #getRobotNames()}, the others in the
	 * order added. The description is not used.
	 */
	public void addRobot(String name, String description, PlayerFactory<M> factory,
			boolean isDefault) {
		factories.put(name, factory);
		// Index 0 puts a default robot in front; adding a name twice replaces its factory but
		// lists the name twice.
		names.add(isDefault ? 0 : names.size(), name);
	}

	public List<String> getRobotNames() {
		return names;
	}

	public GamePlayer createRobot(String name, M model, int seat, PlayerInfo info) {
		// An unknown name gets null from the map and so a NullPointerException.
		return factories.get(name).createPlayer(model, seat, info);
	}

}
