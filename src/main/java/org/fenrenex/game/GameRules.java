package org.fenrenex.game;

/**
 * Marks the validating visitor of a game: moves performed on it are checked, not applied.
 */
public interface GameRules {
}
