/*
 * Marker event type that only hands its owner to the base event.
 */
package com.pellavio.login.events;

import com.pellavio.eventmanager.FoodyEvent;

public class UserLogoutEvent extends FoodyEvent {
    public UserLogoutEvent(Object owner) {
        super(owner);
    }
}
