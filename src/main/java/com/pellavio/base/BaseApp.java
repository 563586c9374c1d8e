/*
 * Sets up the application: it enables multidex, keeps a static reference to the first instance,
 * and caches screen width, height and density from DeviceUtils. initialize runs on create and
 * again on each configuration change, so the cached sizes follow rotation.
 */
package com.pellavio.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.pellavio.app.IBaseApp;
import com.pellavio.utils.DeviceUtils;

public abstract class BaseApp extends MultiDexApplication implements IBaseApp {

    private static final String TAG = BaseApp.class.getSimpleName();

    public int screenWidth;
    public int screenHeight;
    public double density;
    public boolean networkConnected;

    private static BaseApp instance;

    public static synchronized BaseApp getInstance() {
        return instance;
    }

    public Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, so the secondary dex files are loaded before onCreate
        // uses any other classes.
        MultiDex.install(this);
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

        // Only the first call sets the instance; later calls only refresh the metrics.
        if (instance == null) {
            instance = this;
        }

        // Re-read on every configuration change, so after a rotation width and height come from
        // whatever DeviceUtils now reports.
        screenWidth = DeviceUtils.getInstance().getScreenSize().screenWidth;
        screenHeight = DeviceUtils.getInstance().getScreenSize().screenHeight;
        density = DeviceUtils.getInstance().getDensity();

    }
}
