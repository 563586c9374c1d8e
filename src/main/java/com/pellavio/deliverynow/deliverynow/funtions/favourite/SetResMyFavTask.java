/*
 * Sets or clears a favourite on the server. doInBackgroundOverride passes the stored resId and
 * isFav flag to DNCloudService.setResFav and returns its CloudResponse as the task result.
 * MyFavInteractor uses it with isFav false to remove entries.
 */
package com.pellavio.deliverynow.deliverynow.funtions.favourite;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class SetResMyFavTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private String resId;
    /**
     * Sent to the service as the favourite state to apply; removal passes false.
     */
    private boolean isFav;

    public SetResMyFavTask(Activity activity, String resId, boolean isFav, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.resId = resId;
        this.isFav = isFav;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.setResFav(resId, isFav);
    }
}
