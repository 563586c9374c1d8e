package com.pellavio.ui.functions.microsite.loader.offline;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.response.PlaceReponse;
import com.pellavio.ui.functions.microsite.loader.PlaceLoader;
import com.pellavio.utils.offline.MicrositeOfflineManager;

/**
 * A place's details, read from its copy kept on the device.
 */
public class PlaceOfflineLoader extends PlaceLoader {

    public PlaceOfflineLoader(Activity activity, String resId) {
        super(activity, resId);
    }

    @Override
    protected PlaceReponse doInBackgroundOverride(Object... params) {
        return MicrositeOfflineManager.getInstance().getPlace(resId);
    }
}
