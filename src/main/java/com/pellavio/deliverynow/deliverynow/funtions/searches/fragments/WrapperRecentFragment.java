/*
 * Hosts three child fragments in one container (favourites, recently viewed and recent orders) and
 * switches tabs by hiding two and showing one. setUpUI reuses any child already in the child
 * fragment manager under its class-name tag, or else creates it. It then adds those not yet added,
 * opens on recently viewed and registers the tab listener last. onClickTab picks a layer from the
 * tab id and tells the chosen fragment that it is now visible.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.fragments;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.listeners.OnClickBottomMenuListener;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.views.BottomMenuView;
import com.pellavio.deliverynow.deliverynow.funtions.searches.myfavourite.MyFavouriteFragment;
import com.pellavio.deliverynow.deliverynow.funtions.searches.recentorder.RecentOrderFragment;

public class WrapperRecentFragment extends BaseFragment implements OnClickBottomMenuListener {
    private BottomMenuView tabRecentView;
    private MyFavouriteFragment myFavouriteFragment;
    private RecentViewFragment recentViewFragment;
    private RecentOrderFragment recentOrderFragment;

    public static WrapperRecentFragment newInstance() {
        Bundle args = new Bundle();
        WrapperRecentFragment fragment = new WrapperRecentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_wrapper_fragment_recent;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        tabRecentView = (BottomMenuView) findViewId(R.id.tab_recent_view);
        // The lookup uses the class-name tag that addFragments also uses, so after the fragment is
        // recreated the existing child instances are found and reused.
        myFavouriteFragment = (MyFavouriteFragment) getChildFragmentManager().findFragmentByTag(MyFavouriteFragment.class.getName());
        if (myFavouriteFragment == null) {
            myFavouriteFragment = MyFavouriteFragment.newInstance();
        }
        recentViewFragment = (RecentViewFragment) getChildFragmentManager().findFragmentByTag(RecentViewFragment.class.getName());
        if (recentViewFragment == null) {
            recentViewFragment = RecentViewFragment.newInstance();
        }
        recentOrderFragment = (RecentOrderFragment) getChildFragmentManager().findFragmentByTag(RecentOrderFragment.class.getName());
        if (recentOrderFragment == null) {
            recentOrderFragment = RecentOrderFragment.newInstance();
        }
        addFragments(R.id.content_recent, myFavouriteFragment, recentViewFragment, recentOrderFragment);
        // Recently viewed is shown and the tab bar is set to position 1, which matches id 1 in
        // onClickTab.
        showRecentView();
        tabRecentView.setCurrentPosition(1);
        tabRecentView.setOnClickBottomMenuListener(this);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClickTab(int id) {
        // Id 0 means favourites, 1 means recently viewed, and any other value means recent orders.
        if (id == 0) {
            showFavourite();
            if (myFavouriteFragment != null) {
                myFavouriteFragment.onTabVisible();
            }
        } else if (id == 1) {
            showRecentView();
            if (recentViewFragment != null) {
                recentViewFragment.onTabVisible();
            }
        } else {
            showRecentOrder();
            if (recentOrderFragment != null) {
                recentOrderFragment.onTabVisible();
            }
        }
    }

    private void showFavourite() {
        hiddenFragments(recentOrderFragment, recentViewFragment);
        showFragment(myFavouriteFragment);
    }

    private void showRecentView() {
        hiddenFragments(recentOrderFragment, myFavouriteFragment);
        showFragment(recentViewFragment);
    }

    private void showRecentOrder() {
        hiddenFragments(recentViewFragment, myFavouriteFragment);
        showFragment(recentOrderFragment);
    }

    private void hiddenFragments(Fragment... fragments) {
        // Nothing happens when the activity is not alive. Otherwise each fragment gets its own
        // hide transaction, committed even if state has already been saved.
        if (isActivityAlive() && fragments != null) {
            for (Fragment fragment : fragments) {
                getChildFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            }
        }
    }

    private void showFragment(Fragment fragment) {
        if (isActivityAlive() && fragment != null) {
            getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    private void addFragments(@IdRes int id, Fragment... fragments) {
        if (isActivityAlive() && fragments != null) {
            for (Fragment fragment : fragments) {
                // Fragments already added, such as those found again by tag, are skipped so they
                // are never added twice.
                if (!fragment.isAdded()) {
                    getChildFragmentManager().beginTransaction().add(id, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
                }
            }
        }
    }
}
