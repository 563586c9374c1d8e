/*
 * Fetches a restaurant's grouped dish menu from the cloud service for either delivery or pickup,
 * and returns the list response to the loading-task base class.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ListGroupDishResponse;

public class GetDishesOfResDeliveryTask extends BaseLoadingAsyncTask<Void, Void, ListGroupDishResponse> {

    private String resId;
    private boolean isPickup;
    private boolean isFromRes;

    /**
     * isFromRes comes before isPickup here, and the service call uses the same order. Swapping the
     * two booleans at a call site would still compile.
     */
    public GetDishesOfResDeliveryTask(Activity activity, String resId, boolean isFromRes, boolean isPickup, OnAsyncTaskCallBack<ListGroupDishResponse> callBack) {
        super(activity, callBack);
        this.resId = resId;
        this.isFromRes = isFromRes;
        this.isPickup = isPickup;
    }

    @Override
    protected ListGroupDishResponse doInBackgroundOverride(Void... params) {
        // Both flags and the restaurant id are forwarded unchanged, and the response is returned
        // as is.
        ListGroupDishResponse menuResponse = DNCloudService.getDishesOfResDelivery(resId, isFromRes, isPickup);
        return menuResponse;
    }
}
