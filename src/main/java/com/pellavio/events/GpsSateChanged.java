/*
 * An event whose payload is any object, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class GpsSateChanged extends FoodyEvent {

    public GpsSateChanged(Object data) {
        super(data);
    }
}
