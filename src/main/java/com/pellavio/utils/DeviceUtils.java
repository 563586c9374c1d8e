package com.pellavio.utils;

import android.content.Context;

import com.pellavio.common.base.BaseApp;

/**
 * DeviceUtil under the name that the dialogs and views use, got without a context.
 */
public class DeviceUtils extends DeviceUtil {

    private static DeviceUtils instance;

    private DeviceUtils(Context context) {
        super(context);
    }

    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils(BaseApp.getInstance().getContext());
        }
        return instance;
    }

    @Override
    public DeviceUtils getScreenSize() {
        super.getScreenSize();
        return this;
    }
}
