/*
 * Interface exposing an integer id for a kind of rating.
 */
package org.fenrenex.rating.type;

/**
 * A kind of rating; rating stores file ratings under its id.
 */
public interface RatingType {

	int getId();

}
