/*
 * An event whose payload is any object, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

public class NotificationUpdateSettingEvent extends FoodyEvent {

    public NotificationUpdateSettingEvent(Object obj) {
        super(obj);
    }

}
