package com.pellavio.ui.functions.notification.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.NotificationResponse;
import com.pellavio.ui.functions.notification.NotificationSettings;
import com.pellavio.ui.functions.notification.NotificationViewPresenter;
import com.pellavio.utils.FoodySettings;

/**
 * Fetches one page of notifications for the chosen tab, paged by nextItemId.
 */
public class GetNotificationTask extends BaseAsyncTask<Void, Void, NotificationResponse> {

    private NotificationViewPresenter.NotificationType notificationType;
    private String nextItemId;
    /**
     * Default page size, sent as a string; the second constructor replaces it.
     */
    private String requestCount = "15";

    private String TYPE_SOCIAL = "social";
    private String TYPE_ORDER = "order";
    private String TYPE_ALL = "all";

    public GetNotificationTask(Activity activity, NotificationViewPresenter.NotificationType type, String nextItemId, OnAsyncTaskCallBack<NotificationResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.notificationType = type;
        this.nextItemId = nextItemId;
    }

    public GetNotificationTask(Activity activity, NotificationViewPresenter.NotificationType type, String nextItemId, String requestCount, OnAsyncTaskCallBack<NotificationResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.notificationType = type;
        this.nextItemId = nextItemId;
        this.requestCount = requestCount;
    }

    @Override
    protected NotificationResponse doInBackgroundOverride(Void... params) {
        // Vietnam and Thai servers split user notifications into social and order; other servers
        // use "all" and a separate follow endpoint.
        boolean isNewDesign = FoodySettings.getInstance().isVietNamServer() || FoodySettings.getInstance().isThaiServer();

        switch (notificationType) {
            case me:
                if (isNewDesign)
                    return CloudService.getUserNotification(requestCount, nextItemId, TYPE_SOCIAL);
                else
                    return CloudService.getUserNotification(requestCount, nextItemId, TYPE_ALL);

            case following:
                if (isNewDesign)
                    return CloudService.getUserNotification(requestCount, nextItemId, TYPE_ORDER);
                else
                    return CloudService.getFollowNotification(requestCount, nextItemId);

            // Device notifications are keyed by device id and the stored city setting, and do not
            // depend on the server design.
            default:
                return CloudService.getNotification(GlobalData.getInstance().getDeviceId(),
                        NotificationSettings.getInstance().getCityPush(),
                        requestCount, nextItemId);
        }
    }

}
