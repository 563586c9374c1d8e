/*
 * An event whose payload is any object, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class RegisteredGCMEvent extends FoodyEvent {

    public RegisteredGCMEvent(Object data) {
        super(data);
    }
}
