/*
 * A handle whose unsubscribe call cancels the registration that produced it.
 */
package org.fenrenex.event;

/**
 * A registration that can be cancelled.
 */
public interface Subscription {

    void unsubscribe();
}
