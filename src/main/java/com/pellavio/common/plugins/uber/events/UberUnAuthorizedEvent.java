/*
 * Signals an unauthorized Uber response, carrying the given message through FoodyEvent.
 */
package com.pellavio.common.plugins.uber.events;

import com.pellavio.eventmanager.FoodyEvent;

public class UberUnAuthorizedEvent extends FoodyEvent {
    public UberUnAuthorizedEvent(Object message) {
        super(message);
    }
}
