/*
 * Wraps a single cloud call that deletes one notification by message id, returning the service's
 * CloudResponse unchanged from the background step.
 */
package com.pellavio.deliverynow.deliverynow.funtions.notifycationsetting.task;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class DeleteNotificationTask extends BaseAsyncTask<Void, Void, CloudResponse> {

    private String msgId;

    /**
     * The factory passes a null callback, so tasks built here hand their response to no listener.
     */
    public static DeleteNotificationTask newInstance(Activity activity, String msgId) {
        DeleteNotificationTask task = new DeleteNotificationTask(activity, msgId, null);
        return task;
    }

    public DeleteNotificationTask(Activity activity, String msgId, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.msgId = msgId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.deleteNotification(msgId);
    }
}
