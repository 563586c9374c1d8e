package com.pellavio.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.pellavio.common.base.BaseApp;

/**
 * Screen metrics of the device, read from the application context.
 */
public class DeviceUtils {

    private static DeviceUtils instance;

    public int screenWidth;
    public int screenHeight;

    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        instance.refresh();
        return instance;
    }

    private Context getContext() {
        return BaseApp.getInstance().getApplicationContext();
    }

    private void refresh() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * This object with screenWidth and screenHeight read afresh, in pixels.
     */
    public DeviceUtils getScreenSize() {
        refresh();
        return this;
    }

    public float getDensity() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    public int getStatusBarHeight() {
        return getSystemDimension("status_bar_height");
    }

    public int getHeightNavigationBar() {
        return getSystemDimension("navigation_bar_height");
    }

    private int getSystemDimension(String name) {
        int resourceId = getContext().getResources().getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? getContext().getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
