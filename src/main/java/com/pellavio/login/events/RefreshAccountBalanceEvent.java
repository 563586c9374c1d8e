/*
 * Marker event type that only hands its owner to the base event.
 */
package com.pellavio.login.events;

import com.pellavio.eventmanager.FoodyEvent;

public class RefreshAccountBalanceEvent extends FoodyEvent {
    public RefreshAccountBalanceEvent(Object ower) {
        super(ower);
    }
}
