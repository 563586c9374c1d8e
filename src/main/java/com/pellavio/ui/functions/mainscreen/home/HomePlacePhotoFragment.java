/*
 * Hosts the home discovery presenter and passes it the home screen presenter and main screen view,
 * which must be set before the presenter is created. The presenter gets this fragment's child
 * fragment manager for its own pages. Page switches are passed on to the presenter, and the
 * presenter is told when the fragment becomes hidden, whether through menu visibility or a tab
 * change.
 */
package com.pellavio.ui.functions.mainscreen.home;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.pellavio.base.BaseFragment;
import com.pellavio.ui.functions.mainscreen.IMainScreenView;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryMainViewPresenter;

public class HomePlacePhotoFragment extends BaseFragment<HomeDiscoveryMainViewPresenter> {
    private IHomeScreenPresenter homeScreenPresenter;

    private IMainScreenView mainScreenView;

    public void setHomeScreenPresenter(IHomeScreenPresenter homeScreenPresenter) {
        this.homeScreenPresenter = homeScreenPresenter;
    }

    public void setMainScreenView(IMainScreenView mainScreenView) {
        this.mainScreenView = mainScreenView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @NonNull
    @Override
    public HomeDiscoveryMainViewPresenter createViewPresenter() {
        return new HomeDiscoveryMainViewPresenter(getActivity(), homeScreenPresenter, mainScreenView) {
            @Override
            protected FragmentManager getSupportFragmentManager() {
                // The child fragment manager is only asked for while the fragment is attached;
                // otherwise the presenter gets null.
                if (!isAdded())
                    return null;
                return HomePlacePhotoFragment.this.getChildFragmentManager();
            }
        };
    }

    /**
     * The call is dropped if the fragment is detached or the presenter does not exist yet.
     */
    public void switchPage(int pageIndex, boolean forceView) {
        if (!isAdded())
            return;
        if (viewPresenter != null) {
            getViewPresenter().switchPage(pageIndex, forceView);
        }
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        // Nothing happens while the fragment is detached. Only the change to hidden is passed to
        // the presenter; becoming visible calls nothing here.
        if (!isAdded())
            return;
        super.setMenuVisibility(isVisibleToUser);
        if (!isVisibleToUser) {
            HomeDiscoveryMainViewPresenter vPT = getViewPresenter();
            if (vPT == null) return;
            vPT.onFragmentInvisible();
        }
    }

    @Override
    public void onTabInvisible() {
        super.onTabInvisible();
        if (viewPresenter == null)
            return;
        HomeDiscoveryMainViewPresenter viewPresenter = getViewPresenter();
        if (viewPresenter != null) {
            viewPresenter.onFragmentInvisible();
        }
    }
}
