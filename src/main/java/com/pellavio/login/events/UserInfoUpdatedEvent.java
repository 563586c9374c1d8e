/*
 * Marker event type that only hands its owner to the base event.
 */
package com.pellavio.login.events;

import com.pellavio.eventmanager.FoodyEvent;

public class UserInfoUpdatedEvent extends FoodyEvent {
    public UserInfoUpdatedEvent(Object owner) {
        super(owner);
    }
}
