/*
 * Fetches the draft order list through DNCloudService.getListDraftOrder in the task's background
 * step and delivers the ListGroupOrderResponse to the callback. Unlike the delete-all task, it
 * extends BaseAsyncTask rather than BaseLoadingAsyncTask.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.ListGroupOrderResponse;

public class GetListDraftOrderTask extends BaseAsyncTask<Void, Void, ListGroupOrderResponse> {

    public GetListDraftOrderTask(Activity activity, OnAsyncTaskCallBack<ListGroupOrderResponse> callBack) {
        super(activity, callBack);
    }

    @Override
    protected ListGroupOrderResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.getListDraftOrder();
    }
}
