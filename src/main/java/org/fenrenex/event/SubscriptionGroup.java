/*
 * Gathers handles from several subscribe calls so that one call can cancel them all.
 */
package org.fenrenex.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects subscriptions so they can be cancelled together.
 */
public class SubscriptionGroup {

    private final List<Subscription> subscriptions = new ArrayList<Subscription>();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Cancels every collected subscription and forgets them.
     */
    public void unsubscribeAll() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        // Clearing makes a second call do nothing; if an unsubscribe throws, the list is left
        // uncleared.
        subscriptions.clear();
    }
}
