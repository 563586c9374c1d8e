/*
 * An event with a boolean status, boxed into a Boolean payload.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class LocationDetectPresenterEvent extends FoodyEvent<Boolean> {
    public LocationDetectPresenterEvent(boolean status) {
        super(status);
    }
}
