/*
 * Enumeration of match states; NEW is its only constant.
 */
package org.fenrenex.match;

/**
 * State of a match; a match starts NEW.
 */
public enum MatchState
{
    NEW
}
