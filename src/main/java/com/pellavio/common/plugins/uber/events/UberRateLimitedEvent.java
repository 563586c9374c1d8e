/*
 * Signals a rate-limited Uber response, carrying the given message through FoodyEvent.
 */
package com.pellavio.common.plugins.uber.events;

import com.pellavio.eventmanager.FoodyEvent;

public class UberRateLimitedEvent extends FoodyEvent {
    public UberRateLimitedEvent(Object message) {
        super(message);
    }
}
