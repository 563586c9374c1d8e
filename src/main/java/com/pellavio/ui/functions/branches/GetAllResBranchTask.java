/*
 * Background task that fetches all restaurants of a branch for a given city id through
 * CloudService.getRestaurantAllBrand, without a paging cursor, and delivers the
 * RestaurantAroundResponse to the callback given to BaseAsyncTask.
 */
package com.pellavio.ui.functions.branches;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantAroundResponse;

public class GetAllResBranchTask extends BaseAsyncTask<Void, Void, RestaurantAroundResponse> {

    private String branchId;
    private String cityId;

    public GetAllResBranchTask(Activity context, String branchId, String cityId, OnAsyncTaskCallBack<RestaurantAroundResponse> onAsyncTaskCallBack) {
        super(context, onAsyncTaskCallBack);
        this.branchId = branchId;
        this.cityId = cityId;
    }

    @Override
    protected RestaurantAroundResponse doInBackgroundOverride(Void... params) {
        // Both ids are passed as stored, including null, and the response goes back unchanged.
        return CloudService.getRestaurantAllBrand(branchId, cityId);
    }
}
