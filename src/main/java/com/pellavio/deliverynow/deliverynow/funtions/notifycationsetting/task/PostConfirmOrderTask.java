/*
 * Sends a confirmation for an order to the cloud service, built from a target string and an option
 * string kept in fields. Both are forwarded unchanged to DNCloudService.postConfirmOrder, and the
 * CloudResponse goes to the callback given at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.notifycationsetting.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class PostConfirmOrderTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private String target;
    private String option;

    /**
     * Passes its arguments straight to the constructor, so it behaves the same as calling new with
     * these values.
     */
    public static PostConfirmOrderTask newInstance(Activity activity, String target, String option,
                                                   OnAsyncTaskCallBack<CloudResponse> callBack) {
        PostConfirmOrderTask task = new PostConfirmOrderTask(activity, target, option, callBack);
        return task;
    }

    public PostConfirmOrderTask(Activity activity, String target, String option,
                                OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.target = target;
        this.option = option;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.postConfirmOrder(target, option);
    }
}
