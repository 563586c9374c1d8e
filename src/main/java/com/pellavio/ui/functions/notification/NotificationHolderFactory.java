/*
 * Creates list row holders for the notification list and carries the notification type that those
 * holders read when they render, so one factory decides how every row it builds is styled. The
 * type can be replaced later through the setter, and holders read it again on each bind.
 */
package com.pellavio.ui.functions.notification;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class NotificationHolderFactory extends BaseRvViewHolderFactory {
    private NotificationViewPresenter.NotificationType notificationType;

    public void setNotificationType(NotificationViewPresenter.NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public NotificationViewPresenter.NotificationType getNotificationType() {
        return notificationType;
    }

    public NotificationHolderFactory(FragmentActivity activity, NotificationViewPresenter.NotificationType mNotificationType) {
        super(activity);
        this.notificationType = mNotificationType;
    }

    public NotificationHolderFactory(FragmentActivity activity, boolean isLayoutHorizontal, NotificationViewPresenter.NotificationType notificationType) {
        super(activity, isLayoutHorizontal);
        this.notificationType = notificationType;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder viewHolder = null;
        // Only view type 1 is mapped, to the notification_item layout; any other type leaves the
        // holder null.
        switch (viewType) {
            case 1:
                viewHolder = new NotificationViewHolder(parent, R.layout.notification_item, this);
                break;
        }
        return viewHolder;
    }
}
