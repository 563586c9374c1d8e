package com.pellavio.deliverynow.common.utils;

import android.content.Context;

/**
 * com.pellavio.utils.DeviceUtil under the name that the delivery screens use.
 */
public class DeviceUtil extends com.pellavio.utils.DeviceUtil {

    private static DeviceUtil instance;

    private DeviceUtil(Context context) {
        super(context);
    }

    public static synchronized DeviceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtil(context);
        }
        return instance;
    }
}
