/*
 * An event whose payload is any object, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class CancelPostCheckinEvent extends FoodyEvent {

    public CancelPostCheckinEvent(Object data) {
        super(data);
    }
}
