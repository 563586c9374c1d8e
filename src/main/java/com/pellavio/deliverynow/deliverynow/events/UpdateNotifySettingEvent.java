/*
 * Event with an untyped payload plus a boolean recording whether server push notifications are
 * allowed. The constructor sets the flag, and the flag stays mutable afterwards through its
 * setter.
 */
package com.pellavio.deliverynow.deliverynow.events;

import com.pellavio.eventmanager.FoodyEvent;

public class UpdateNotifySettingEvent extends FoodyEvent {

    private boolean isAllowServerPushNotification;

    public UpdateNotifySettingEvent(Object data, boolean allowServerPushNotification) {
        super(data);
        isAllowServerPushNotification = allowServerPushNotification;
    }

    public boolean isAllowServerPushNotification() {
        return isAllowServerPushNotification;
    }

    public void setAllowServerPushNotification(boolean allowServerPushNotification) {
        isAllowServerPushNotification = allowServerPushNotification;
    }
}
