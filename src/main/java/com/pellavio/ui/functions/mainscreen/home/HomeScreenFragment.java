/*
 * Hosts the home screen presenter, which gets the child fragment manager and the main screen view
 * from this fragment through overridden getters. The getter reads mainScreenView at each call, so
 * a value set after the presenter is created still takes effect. Tab visibility, back presses and
 * page or screen switches are passed to the presenter whenever it exists.
 */
package com.pellavio.ui.functions.mainscreen.home;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.pellavio.base.BaseFragment;
import com.pellavio.common.GlobalData;
import com.pellavio.ui.functions.mainscreen.IMainScreenView;

public class HomeScreenFragment extends BaseFragment<HomeScreenPresenter> {
    private IMainScreenView mainScreenView;

    public void setMainScreenView(IMainScreenView mainScreenView) {
        this.mainScreenView = mainScreenView;
    }

    @NonNull
    @Override
    public HomeScreenPresenter createViewPresenter() {
        return new HomeScreenPresenter(getActivity()) {
            @Override
            public FragmentManager getFragmentManager() {
                return HomeScreenFragment.this.getChildFragmentManager();
            }

            @Override
            public IMainScreenView getMainScreenView() {
                return mainScreenView;
            }
        };
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        if (viewPresenter != null) {
            // When the home-service flag is off, showing the tab always switches to the
            // place-photo screen. Otherwise it only scrolls to the top, and only when page 0 is
            // showing.
            if (!GlobalData.getInstance().isHomeService())
                viewPresenter.switchHomePlacePhotoScreen();
            else if (viewPresenter.getCurrentPageIndex() == 0) {
                viewPresenter.scrollToTop();
            }
        }
    }

    @Override
    public void onTabInvisible() {
        super.onTabInvisible();
        if (viewPresenter != null) {
            viewPresenter.onTabInvisible();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when a presenter exists and handles the back press; false leaves the
        // back press to the caller.
        return viewPresenter != null && viewPresenter.onBackPressed();

    }

    public void switchHomePlacePhotoPage(int index, boolean forceView) {
        if (getViewPresenter() != null) {
            getViewPresenter().switchHomePlacePhotoPage(index, forceView);
        }
    }

    public void switchHomePlacePhotoScreen() {
        if (getViewPresenter() != null) {
            getViewPresenter().switchHomePlacePhotoScreen();
        }
    }

    public void switchHomeCategoryScreen() {
        if (getViewPresenter() != null) {
            getViewPresenter().switchHomeCategoryScreen();
        }
    }
}
