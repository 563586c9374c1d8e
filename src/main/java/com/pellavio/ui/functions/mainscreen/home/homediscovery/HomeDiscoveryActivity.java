/*
 * Hosts the discovery home screen by supplying a HomeDiscoveryMainViewPresenter bound to this
 * activity; getScreenName returns null, so it gives no screen name.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;

public class HomeDiscoveryActivity extends BaseActivity<HomeDiscoveryMainViewPresenter> {

    @Override
    protected String getScreenName() {
        return null;
    }

    @NonNull
    @Override
    public HomeDiscoveryMainViewPresenter createViewPresenter() {
        return new HomeDiscoveryMainViewPresenter(this);
    }
}
