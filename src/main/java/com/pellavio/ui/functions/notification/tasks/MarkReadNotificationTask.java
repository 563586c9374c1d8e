package com.pellavio.ui.functions.notification.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.notification.NotificationViewPresenter;

/**
 * Marks one notification read, using the device or the user endpoint depending on its type.
 */
public class MarkReadNotificationTask extends BaseAsyncTask<Void, Void, CloudResponse> {
    private String notificationId;
    private NotificationViewPresenter.NotificationType notificationType;

    public MarkReadNotificationTask(Activity activity, String notificationId, NotificationViewPresenter.NotificationType notificationType) {
        super(activity);
        this.notificationId = notificationId;
        this.notificationType = notificationType;
    }

    public MarkReadNotificationTask(Activity activity, String notificationId, NotificationViewPresenter.NotificationType notificationType, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.notificationId = notificationId;
        this.notificationType = notificationType;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        // An empty id makes no request.
        if (!TextUtils.isEmpty(notificationId)) {
            // Only the device type goes by device id; every other type, null included, uses the
            // user endpoint.
            if (NotificationViewPresenter.NotificationType.device.equals(notificationType)) {
                CloudService.markReadDeviceNotification(GlobalData.getInstance().getDeviceId(), notificationId);
            } else {
                CloudService.markReadUserNotification(notificationId);
            }
        }

        // Always returns null, so callers receive no response to check.
        return null;
    }
}
