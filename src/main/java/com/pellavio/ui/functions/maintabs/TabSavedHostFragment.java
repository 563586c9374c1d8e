/*
 * Hosts the saved tab. createView inflates tab_host_fragment_saved, clears the container and puts
 * a fresh UserSavedScreenFragment in it, without keeping a reference to that child. setCurrentTab
 * and setNextFragment just store what they are given, and the other tab callbacks do nothing.
 */
package com.pellavio.ui.functions.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.saved.UserSavedScreenFragment;
import com.pellavio.vn.activity.BaseFragment;

public class TabSavedHostFragment extends BaseFragment implements IMainTabFragment {

    private int currentPageIndex = 0;

    public void setCurrentTab(int selectedItemIndex) {
        currentPageIndex = selectedItemIndex;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.tab_host_fragment_saved);
        // Because this runs on every view creation, the tab always shows a newly built saved
        // screen rather than a retained one.
        removeMainFragment();
        UserSavedScreenFragment mainFragment = new UserSavedScreenFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.tab_host_fragment_saved, mainFragment).commitAllowingStateLoss();
    }

    @Override
    public void removeMainFragment() {
        // If the container holds no fragment the check fails and no transaction is started.
        if (getChildFragmentManager().findFragmentById(R.id.tab_host_fragment_saved) != null) {
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.tab_host_fragment_saved))
                    .commitAllowingStateLoss();
        }

    }

    @Override
    public void attackMainFragment() {

    }

    @Override
    public void onDestroyFragment() {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {

    }

    private BaseFragment nextFragment;

    public void setNextFragment(BaseFragment nextFragment) {
        this.nextFragment = nextFragment;
    }

}
