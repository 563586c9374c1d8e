/*
 * Application base that keeps the screen size and density in public fields and makes itself
 * available through a static getInstance. initialize runs on onCreate and again on every
 * configuration change, so the screen values follow rotation. Before onCreate, getInstance returns
 * null.
 */
package com.pellavio.common.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.pellavio.common.BaseCustomApp;
import com.pellavio.utils.DeviceUtil;

public abstract class BaseApp extends BaseCustomApp {
    private static final String TAG = BaseApp.class.getSimpleName();

    // Public instance data
    public int screenWidth;
    public int screenHeight;
    public double density;

    public String userToken;
    public int userId;
    public int loadMoreTotal;

    public boolean networkConnected;

    /**
     * Assigned only by initialize; only the first application object is kept.
     */
    private static BaseApp instance;

    public static synchronized BaseApp getInstance() {
        return instance;
    }

    public Context getContext() {
        // Works only after initialize has set instance.
        return instance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        }
        super.onCreate();

        initialize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        initialize();
    }

    private void initialize() {
        if (instance == null) {
            instance = this;
        }

        // Read again on each configuration change, so a 1080x1920 portrait reading becomes
        // 1920x1080 after a rotation to landscape.
        screenWidth = DeviceUtil.getInstance(getContext()).getScreenSize().screenWidth;
        screenHeight = DeviceUtil.getInstance(getContext()).getScreenSize().screenHeight;

        density = DeviceUtil.getInstance(getContext()).getDensity();
    }
}
