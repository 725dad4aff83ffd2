/*
 * Immutable holder of a seat's display name.
 */
package org.fenrenex.game;

/**
 * Describes the player at a seat: its display name.
 */
public class PlayerInfo {

	private final String name;

	public PlayerInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
