/*
 * Account tab fragment that creates its TabAccountPresenter, refreshes the tab the first time it
 * becomes visible and forwards app-wide events to that presenter. It registers with
 * DefaultEventManager in setUpData and unregisters in onDestroy, so events arrive only between
 * those two calls.
 */
package com.pellavio.ui.functions.mainscreen.account;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.ui.functions.mainscreen.IMainScreenView;
import com.pellavio.vn.activity.CustomApplication;

public class TabAccountFragment extends BaseFragment<TabAccountPresenter> implements FoodyEventHandler {

    private IMainScreenView mainScreenView;

    public void setMainScreenView(IMainScreenView mainScreenView) {
        this.mainScreenView = mainScreenView;
    }

    @Override
    @NonNull
    public TabAccountPresenter createViewPresenter() {
        return new TabAccountPresenter(getActivity());
    }

    @Override
    public void onTabVisible() {
        CustomApplication.getInstance().sendViewGoogleAnalytic("More Screen");
        // Analytics are sent each time the tab becomes visible, but the refresh runs only once;
        // the first-clicked flag is set after the refresh, so later tab switches skip it.
        if(!isFirstClicked()){
            refresh();
            setIsFirstClicked(true);
        }

    }

    @Override
    protected void setUpData() {
        super.setUpData();

        DefaultEventManager.getInstance().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        this.viewPresenter.onFoodyEvent(foodyEvent);
    }
}
