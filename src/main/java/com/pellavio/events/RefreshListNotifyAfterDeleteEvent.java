/*
 * An event whose payload is any object, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class RefreshListNotifyAfterDeleteEvent extends FoodyEvent {

    public RefreshListNotifyAfterDeleteEvent(Object data) {
        super(data);
    }
}
