/*
 * An event that carries a NotificationUnread payload plus three unread counts supplied separately
 * by the caller. The counts are stored as given and not derived from the payload, so they can
 * differ from it. getNotificationUnread casts the payload back, which matches the constructor's
 * parameter type.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.ui.functions.notification.tasks.GetNotificationUnreadTask;

public class UpdateNotifyCountEvent extends FoodyEvent {

    private int unreadCounter;
    private int userUnread;
    private int deviceUnread;

    public UpdateNotifyCountEvent(GetNotificationUnreadTask.NotificationUnread unread, int unreadCounter, int userUnread, int deviceUnread) {
        super(unread);
        this.unreadCounter = unreadCounter;
        this.userUnread = userUnread;
        this.deviceUnread = deviceUnread;
    }

    public GetNotificationUnreadTask.NotificationUnread getNotificationUnread() {
        return (GetNotificationUnreadTask.NotificationUnread) super.getData();
    }

    public int getUnreadCounter() {
        return unreadCounter;
    }

    public int getDeviceUnread() {
        return deviceUnread;
    }

    public int getUserUnread() {
        return userUnread;
    }
}
