/*
 * A FoodyEvent subclass that only hands its payload to the base event; handlers recognise it by
 * its type.
 */
package com.pellavio.tablenow.functions.notification;

import com.pellavio.eventmanager.FoodyEvent;

public class RefreshListNotifyEvent extends FoodyEvent {
    public RefreshListNotifyEvent(Object data) {
        super(data);
    }
}
