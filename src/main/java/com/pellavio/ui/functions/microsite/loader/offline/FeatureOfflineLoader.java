package com.pellavio.ui.functions.microsite.loader.offline;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.response.ListUserPhotoResponse;
import com.pellavio.ui.functions.microsite.loader.FeatureLoader;
import com.pellavio.utils.offline.MicrositeOfflineManager;

/**
 * The featured photos of a place, read from its copy kept on the device.
 */
public class FeatureOfflineLoader extends FeatureLoader {

    public FeatureOfflineLoader(Activity activity, String resId) {
        super(activity, resId);
    }

    @Override
    protected ListUserPhotoResponse doInBackgroundOverride(Object... params) {
        return MicrositeOfflineManager.getInstance().getFeature(resId);
    }
}
