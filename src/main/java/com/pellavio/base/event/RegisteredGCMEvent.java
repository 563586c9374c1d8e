/*
 * Event whose untyped payload goes straight to the FoodyEvent constructor.
 */
package com.pellavio.base.event;

import com.pellavio.eventmanager.FoodyEvent;

public class RegisteredGCMEvent extends FoodyEvent {

    public RegisteredGCMEvent(Object data) {
        super(data);
    }
}
