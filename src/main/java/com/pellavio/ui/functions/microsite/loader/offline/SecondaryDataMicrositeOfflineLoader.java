package com.pellavio.ui.functions.microsite.loader.offline;

import android.app.Activity;

import com.pellavio.ui.functions.microsite.loader.SecondaryDataMicrositeLoader;
import com.pellavio.ui.functions.microsite.loader.SecondaryDataMicrositeRespone;
import com.pellavio.utils.offline.MicrositeOfflineManager;

/**
 * The secondary data of a place page, read from its copy kept on the device.
 */
public class SecondaryDataMicrositeOfflineLoader extends SecondaryDataMicrositeLoader {

    public SecondaryDataMicrositeOfflineLoader(Activity activity, String resId) {
        super(activity, resId);
    }

    @Override
    protected SecondaryDataMicrositeRespone doInBackgroundOverride(Object... params) {
        return MicrositeOfflineManager.getInstance().getSecondaryDataMicrosite(resId);
    }
}
