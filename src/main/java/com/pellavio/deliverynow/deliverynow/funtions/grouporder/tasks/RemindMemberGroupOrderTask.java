/*
 * Asks the cloud service, behind a loading task, to send a reminder for the given group order to
 * one member identified by userId. It returns a plain CloudResponse to the callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class RemindMemberGroupOrderTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String orderId;
    private String userId;

    public RemindMemberGroupOrderTask(Activity activity,String orderId, String userId, OnAsyncTaskCallBack<CloudResponse> onRemindGroupOrderCallBack) {
        super(activity, onRemindGroupOrderCallBack);
        this.orderId = orderId;
        this.userId = userId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        // orderId and userId are passed as given, with no null check.
        return DNCloudService.remindMember(orderId, userId);
    }
}
