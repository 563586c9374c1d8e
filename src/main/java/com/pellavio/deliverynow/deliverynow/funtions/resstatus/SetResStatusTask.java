/*
 * Wraps one DNCloudService.setResStatus call for the given MenuStatusParam in a
 * BaseLoadingAsyncTask. The constructor hands the activity and callback to the base class, and the
 * resulting CloudResponse is what RestaurantStatusActivity checks in onPostExecute.
 */
package com.pellavio.deliverynow.deliverynow.funtions.resstatus;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class SetResStatusTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private MenuStatusParam mParam;

    public SetResStatusTask(Activity context, MenuStatusParam param, OnAsyncTaskCallBack<CloudResponse> callback) {
        super(context, callback);
        mParam = param;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.setResStatus(mParam);
    }
}
