/*
 * Reports new coordinates for one restaurant through CloudService.reportRestaurantInfo, running on
 * the loading variant BaseLoadingAsyncTask.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class UpdateLocationResTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String mResId;
    private double mLat;
    private double mLong;

    /**
     * The callback comes before the latitude and longitude in this constructor.
     */
    public UpdateLocationResTask(Activity activity, String resId, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack, double lat, double aLong) {
        super(activity, onAsyncTaskCallBack);
        mResId = resId;
        mLat = lat;
        mLong = aLong;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        // Coordinates become strings through String.valueOf, so 10.5 is sent as "10.5"; the second
        // and last arguments are always null.
        return CloudService.reportRestaurantInfo(mResId, null, String.valueOf(mLat), String.valueOf(mLong), null);
    }
}
