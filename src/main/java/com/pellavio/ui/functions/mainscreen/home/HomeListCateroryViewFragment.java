/*
 * Hosts the home category presenter and gives it the home screen presenter. setHomeScreenPresenter
 * has to be called before the presenter is created, because createViewPresenter passes the field's
 * value at that moment. The presenter is resumed each time the tab becomes visible.
 */
package com.pellavio.ui.functions.mainscreen.home;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;

public class HomeListCateroryViewFragment extends BaseFragment<HomeCateroryMainViewPresenter> {
    private IHomeScreenPresenter homeScreenPresenter;

    public void setHomeScreenPresenter(IHomeScreenPresenter homeScreenPresenter) {
        this.homeScreenPresenter = homeScreenPresenter;
    }

    @NonNull
    @Override
    public HomeCateroryMainViewPresenter createViewPresenter() {
        return new HomeCateroryMainViewPresenter(getActivity(), homeScreenPresenter);
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        getViewPresenter().resume();
    }
}
