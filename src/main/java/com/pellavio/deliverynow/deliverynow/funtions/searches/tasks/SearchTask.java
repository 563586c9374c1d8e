/*
 * Cancellable background task that runs one page of a restaurant search by sending the full
 * ParamSearch criteria and the nextItemId cursor to DNCloudService.searchRestaurant.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.tasks;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.common.tasks.BaseAsyncCanCancelTask;
import com.pellavio.deliverynow.deliverynow.funtions.searches.models.ParamSearch;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class SearchTask extends BaseAsyncCanCancelTask<Void, Void, ListResDeliveryResponse> {
    /**
     * Only the reference is stored, so changes made to the ParamSearch fields before the task runs
     * reach the request.
     */
    private ParamSearch paramSearch;
    private String nextItemId;
    public SearchTask(Activity activity, ParamSearch paramSearch,String nextItemId, OnAsyncTaskCallBack<ListResDeliveryResponse> callBack) {
        super(activity,callBack);
        this.paramSearch = paramSearch;
        this.nextItemId = nextItemId;
    }

    @Override
    protected ListResDeliveryResponse doInBackgroundOverride(Void... voids) {
        // The task's own id from getIdTask is sent along with the criteria and the cursor.
        return DNCloudService.searchRestaurant(paramSearch,nextItemId,getIdTask());
    }

}
