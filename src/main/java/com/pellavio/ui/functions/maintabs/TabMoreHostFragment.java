/*
 * Hosts the More tab. On view creation it inflates tab_more_fragment_host, clears any fragment
 * already in that container and places a new TabMoreFragment there; the other tab callbacks are
 * empty.
 */
package com.pellavio.ui.functions.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.morescreen.TabMoreFragment;
import com.pellavio.vn.activity.BaseFragment;

public class TabMoreHostFragment extends BaseFragment implements IMainTabFragment {

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.tab_more_fragment_host);
        // This runs on every createView, so each view creation installs a fresh TabMoreFragment
        // instead of reusing the old one.
        removeMainFragment();
        Fragment mainFragment = new TabMoreFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.tab_more_fragment_host, mainFragment).commitAllowingStateLoss();
    }

    @Override
    public void removeMainFragment() {
        // The child is found by container id, so on the first creation, when nothing is there, the
        // method does nothing.
        if (getChildFragmentManager().findFragmentById(R.id.tab_more_fragment_host) != null) {
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.tab_more_fragment_host))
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

}
