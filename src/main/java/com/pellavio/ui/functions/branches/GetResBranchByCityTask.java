package com.pellavio.ui.functions.branches;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantAroundResponse;

/**
 * Runs CloudService.getRestaurantBrand in the background for a branch, optionally narrowed by
 * city, from the page that nextItemId names, and passes the response to the callback.
 */
public class GetResBranchByCityTask extends BaseAsyncTask<Void, Void, RestaurantAroundResponse> {
    private String branchId;
    private String cityId;
    private String nextItemId;

    public GetResBranchByCityTask(Activity context, String branchId, String cityId, String nextItemId, OnAsyncTaskCallBack<RestaurantAroundResponse> onAsyncTaskCallBack) {
        super(context,onAsyncTaskCallBack);
        this.branchId = branchId;
        this.cityId = cityId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected RestaurantAroundResponse doInBackgroundOverride(Void... params) {
        return CloudService.getRestaurantBrand(branchId,cityId,nextItemId);
    }
}
