package com.pellavio.ui.functions.notification.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.FollowingUnreadResponse;
import com.pellavio.common.managers.cloudservice.response.NotificationUnreadResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.NextActionEventListener;
import com.pellavio.events.UpdateNotifyCountEvent;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.mainscreen.orderhistory.history.BaseAsynTaskMultilRequest;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.offline.threading.CallableThreadInfo;

/**
 * Requests the unread counts in parallel and publishes one combined total.
 */
public class GetNotificationUnreadTask extends BaseAsynTaskMultilRequest<Void, Void, GetNotificationUnreadTask.NotificationUnread> {

    private NextActionEventListener listener;
    private boolean isNewDesign;

    private String TYPE_SOCIAL = "social";
    private String TYPE_ORDER = "order";
    private String TYPE_ALL = "all";

    public GetNotificationUnreadTask(Activity activity, NextActionEventListener listener) {
        super(activity);
        this.listener = listener;
        isNewDesign = FoodySettings.getInstance().isVietNamServer() || FoodySettings.getInstance().isThaiServer();
    }

    @Override
    protected void doBackGround(NotificationUnread result) {
        CallableThreadInfo<NotificationUnreadResponse> mNotificationUnreadResponse = null;
        CallableThreadInfo<FollowingUnreadResponse> mOrderUnreadResponse = null;
        CallableThreadInfo<FollowingUnreadResponse> mSocialUnreadResponse = null;
        CallableThreadInfo<FollowingUnreadResponse> mFollowingUnreadResponse = null;

        //get device notification count
        if (!TextUtils.isEmpty(GlobalData.getInstance().getDeviceId())) {
            // Skipped when there is no device id, which leaves the device count at 0.
            mNotificationUnreadResponse = addTaskInfo(new CallableThreadInfo<>(() -> CloudService.getNotificationUnreadCount(GlobalData.getInstance().getDeviceId())));
        }

        // User counts are only requested for a logged-in user; otherwise they stay null and count
        // as 0.
        if (UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().isLoggedIn()) {
            if (isNewDesign) {
                mOrderUnreadResponse = addTaskInfo(new CallableThreadInfo<>(() -> CloudService.getFollowingUnreadCount(TYPE_ORDER)));
                mSocialUnreadResponse = addTaskInfo(new CallableThreadInfo<>(() -> CloudService.getFollowingUnreadCount(TYPE_SOCIAL)));
            } else {
                mFollowingUnreadResponse = addTaskInfo(new CallableThreadInfo<>(() -> CloudService.getFollowingUnreadCount(TYPE_ALL)));
            }
        }

        // Runs every added request and waits for them; results are only read after this returns.
        execute();

        // A null holder means the request was never added, so the matching result field stays
        // null.
        if (mNotificationUnreadResponse != null)
            result.mNotificationUnreadResponse = mNotificationUnreadResponse.getResult();

        if (mOrderUnreadResponse != null)
            result.mOrderUnreadResponse = mOrderUnreadResponse.getResult();
        if (mSocialUnreadResponse != null)
            result.mSocialUnreadResponse = mSocialUnreadResponse.getResult();
        if (mFollowingUnreadResponse != null)
            result.mFollowingUnreadResponse = mFollowingUnreadResponse.getResult();
    }

    @Override
    protected NotificationUnread getResultInstance() {
        return new NotificationUnread();
    }

    @Override
    protected int getSize() {
        return 1;
    }

    @Override
    protected void onPostExecuteOverride(NotificationUnread result) {
        int followUnreadCount = 0;

        //get device notification unread count
        int mNotificationUnreadCount = 0;
        // Any response other than HTTP 200, or a missing one, counts as 0 instead of failing the
        // total.
        if (result.mNotificationUnreadResponse != null && result.mNotificationUnreadResponse.getHttpCode() == 200) {
            mNotificationUnreadCount = result.mNotificationUnreadResponse.getTotalCount();
        }

        if (isNewDesign) {
            int mSocialUnreadCount = 0;
            int mOrderUnreadCount = 0;

            if (result.mOrderUnreadResponse != null && result.mOrderUnreadResponse.getHttpCode() == 200) {
                mOrderUnreadCount = result.mOrderUnreadResponse.getTotalCount();
            }
            if (result.mSocialUnreadResponse != null && result.mSocialUnreadResponse.getHttpCode() == 200) {
                mSocialUnreadCount = result.mSocialUnreadResponse.getTotalCount();
            }

            if (listener != null) {
                // Listener receives the sum, e.g. social 2 + order 3 + device 1 = 6.
                listener.nextAction(mSocialUnreadCount + mOrderUnreadCount + mNotificationUnreadCount);
            }

            // Arguments go in order: order, social, device.
            DefaultEventManager.getInstance().publishEvent(new UpdateNotifyCountEvent(result, mOrderUnreadCount, mSocialUnreadCount, mNotificationUnreadCount));
        } else {
            if (result.mFollowingUnreadResponse != null && result.mFollowingUnreadResponse.getHttpCode() == 200) {
                followUnreadCount = result.mFollowingUnreadResponse.getTotalCount();
            }

            if (listener != null) {
                listener.nextAction(followUnreadCount + mNotificationUnreadCount);
            }

            // In the old design the first slot carries the combined total, e.g. follow 4 + device
            // 1 = 5, and the second slot carries the follow count alone.
            DefaultEventManager.getInstance().publishEvent(new UpdateNotifyCountEvent(result, followUnreadCount + mNotificationUnreadCount, followUnreadCount, mNotificationUnreadCount));
        }
    }

    /**
     * Holds the raw responses; a field stays null when its request was not made.
     */
    public static class NotificationUnread {
        public NotificationUnreadResponse mNotificationUnreadResponse;
        public FollowingUnreadResponse mFollowingUnreadResponse;
        public FollowingUnreadResponse mOrderUnreadResponse;
        public FollowingUnreadResponse mSocialUnreadResponse;
    }
}
