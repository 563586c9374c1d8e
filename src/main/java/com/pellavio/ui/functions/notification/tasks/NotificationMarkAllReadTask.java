package com.pellavio.ui.functions.notification.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.notification.NotificationViewPresenter;
import com.pellavio.utils.FoodySettings;

/**
 * Marks all notifications of one tab as read.
 */
public class NotificationMarkAllReadTask extends BaseAsyncTask<Void, Void, CloudResponse> {

    private NotificationViewPresenter.NotificationType notificationType;
    private boolean isNewDesign;
    private String TYPE_SOCIAL = "social";
    private String TYPE_ORDER = "order";
    private String TYPE_ALL = "all";

    public NotificationMarkAllReadTask(Activity activity, NotificationViewPresenter.NotificationType type, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.notificationType = type;
        isNewDesign = FoodySettings.getInstance().isVietNamServer() || FoodySettings.getInstance().isThaiServer();
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {

        // The device tab needs a device id and returns null without one. Other tabs: in the new
        // design following maps to "order" and the rest to "social"; otherwise "all" is used.
        return NotificationViewPresenter.NotificationType.device.equals(notificationType) ?
                (!TextUtils.isEmpty(GlobalData.getInstance().getDeviceId()) ? CloudService.markReadAllDeviceNotification(GlobalData.getInstance().getDeviceId()) : null)
                :
                (isNewDesign ? NotificationViewPresenter.NotificationType.following.equals(notificationType) ? CloudService.markReadAllUserNotification(TYPE_ORDER) : CloudService.markReadAllUserNotification(TYPE_SOCIAL) : CloudService.markReadAllUserNotification(TYPE_ALL));
    }
}
