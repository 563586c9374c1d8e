/*
 * Hosts the home tab's single child screen in the new_tab_home_fragment_host container.
 * GlobalData's home-service flag decides whether that child is HomeScreenFragment or
 * HomePlacePhotoFragment. createView inflates the layout, then calls attackMainFragment. That
 * method clears whatever child is in the container, installs the chosen one and hands it the main
 * screen view. The choice also writes HomeScreenPresenter.currentPage, a static value shared with
 * the presenter. Activity results that reach this host are passed on to the current child.
 */
package com.pellavio.ui.functions.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pellavio.common.GlobalData;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.IMainScreenView;
import com.pellavio.ui.functions.mainscreen.home.HomePlacePhotoFragment;
import com.pellavio.ui.functions.mainscreen.home.HomeScreenFragment;
import com.pellavio.ui.functions.mainscreen.home.HomeScreenPresenter;
import com.pellavio.utils.DebugLog;
import com.pellavio.vn.activity.BaseFragment;

public class NewTabHomeHostFragment extends BaseFragment implements IMainTabFragment {

    private IMainScreenView mainScreenView;
    private int currentPageIndex = 0;

    /**
     * Call this before the view is created; otherwise attackMainFragment passes null to the child
     * it installs.
     */
    public void setMainScreenView(IMainScreenView mainScreenView) {
        this.mainScreenView = mainScreenView;
    }

    public void setCurrentTab(int selectedItemIndex) {
        currentPageIndex = selectedItemIndex;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.new_tab_home_fragment_host);
        attackMainFragment();
        DebugLog.show("Tab", "Tab Notificaiton");
    }

    @Override
    public void removeMainFragment() {
        // If the container is empty this does nothing. The removal is committed allowing state
        // loss, so it does not throw when the host's state has already been saved.
        if (getChildFragmentManager().findFragmentById(R.id.new_tab_home_fragment_host) != null) {
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.new_tab_home_fragment_host))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyFragment() {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void attackMainFragment() {
        removeMainFragment();
        // When the flag is set, the child is HomeScreenFragment and the page is 0; otherwise it is
        // HomePlacePhotoFragment and the page is 1.
        if (GlobalData.getInstance().isHomeService()) {
            childFragment = new HomeScreenFragment();
            ((HomeScreenFragment) childFragment).setMainScreenView(mainScreenView);
            getChildFragmentManager().beginTransaction().replace(R.id.new_tab_home_fragment_host, childFragment).commitAllowingStateLoss();
            HomeScreenPresenter.currentPage = 0;
        } else {
            childFragment = new HomePlacePhotoFragment();
            ((HomePlacePhotoFragment) childFragment).setMainScreenView(mainScreenView);
            getChildFragmentManager().beginTransaction().replace(R.id.new_tab_home_fragment_host, childFragment).commitAllowingStateLoss();
            HomeScreenPresenter.currentPage = 1;
        }

    }

    private BaseFragment nextFragment;
    private Fragment childFragment;

    public void setNextFragment(BaseFragment nextFragment) {
        this.nextFragment = nextFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // childFragment stays null until attackMainFragment has run, so earlier results reach only
        // the superclass.
        if (childFragment != null) {
            childFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
