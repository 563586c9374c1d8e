package com.pellavio.ui.functions.microsite.loader.offline;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.views.BannerView;
import com.pellavio.ui.tasks.BannerAsyncTask;

/**
 * The banners of a place page opened offline: they are not kept on the device.
 */
public class BannerOfflineAsyncTask extends BannerAsyncTask {

    public BannerOfflineAsyncTask(Activity activity, BannerView.AdsType adsType, OnAsyncTaskCallBack<GroupAdsBannerResponse> callBack) {
        super(activity, adsType, callBack);
    }

    @Override
    protected GroupAdsBannerResponse doInBackgroundOverride(Void... voids) {
        // Nothing of this part of the page is kept on the device, so offline it stays empty.
        return null;
    }
}
