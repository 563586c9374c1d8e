/*
 * Deletes one notification on the server by its message id. It runs
 * TNCloudService.deleteNotification inside BaseAsyncTask's background step and yields the
 * resulting CloudResponse. Callers build it with newInstance or the constructor, passing the host
 * activity and the id.
 */
package com.pellavio.tablenow.functions.notification;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.tablenow.services.TNCloudService;

public class DeleteNotificationTask extends BaseAsyncTask<Void, Void, CloudResponse> {

    /**
     * Captured at construction and read only when the background step runs.
     */
    private String msgId;

    public DeleteNotificationTask(Activity activity, String msgId) {
        super(activity);
        this.msgId = msgId;
    }

    public static DeleteNotificationTask newInstance(Activity activity, String msgId) {
        return new DeleteNotificationTask(activity, msgId);
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return TNCloudService.deleteNotification(msgId);
    }
}
