/*
 * An event whose payload is any object, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class SwitchHomeTabEvent extends FoodyEvent {

    public SwitchHomeTabEvent(Object data) {
        super(data);
    }
}
