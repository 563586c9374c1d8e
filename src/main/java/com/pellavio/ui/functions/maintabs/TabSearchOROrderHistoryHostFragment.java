/*
 * Hosts a tab whose single child depends on GlobalData's home-service flag:
 * UserOrderHistoryFragment when the flag is set, SearchFragment2 otherwise. createView inflates
 * the layout and calls attackMainFragment. That method clears the container, installs the chosen
 * child and stores it in childFragment. Results given to onFragmentResult go to that child as
 * activity results. Tab-visible events are passed on only when the child is the order-history
 * screen.
 */
package com.pellavio.ui.functions.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pellavio.common.GlobalData;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.orderhistory.UserOrderHistoryFragment;
import com.pellavio.ui.functions.search2.SearchFragment2;
import com.pellavio.utils.DebugLog;
import com.pellavio.vn.activity.BaseFragment;

public class TabSearchOROrderHistoryHostFragment extends BaseFragment implements IMainTabFragment {


    private int currentPageIndex = 0;

    public void setCurrentTab(int selectedItemIndex) {
        currentPageIndex = selectedItemIndex;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.tab_host_fragment_search_or_order_history);
        attackMainFragment();
        DebugLog.show("Tab", "Tab Notificaiton");
    }

    @Override
    public void removeMainFragment() {
        if (getChildFragmentManager().findFragmentById(R.id.tab_host_fragment_search_or_order_history) != null) {
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.tab_host_fragment_search_or_order_history))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyFragment() {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // childFragment is null before attackMainFragment runs, and any result arriving then is
        // dropped.
        if (childFragment != null)
            childFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void attackMainFragment() {
        removeMainFragment();
        // The flag is read on each call, so calling attackMainFragment again after the flag
        // changes swaps the child.
        if (GlobalData.getInstance().isHomeService()) {
            childFragment = new UserOrderHistoryFragment();
        } else {
            childFragment = new SearchFragment2();
        }
        // Both branches share one replace because either child goes into the same container.
        getChildFragmentManager().beginTransaction().replace(R.id.tab_host_fragment_search_or_order_history, childFragment).commitAllowingStateLoss();
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // isInstance is false both for null and for SearchFragment2, so only the order-history
        // child is told the tab is visible.
        if(UserOrderHistoryFragment.class.isInstance(childFragment))
            ((UserOrderHistoryFragment)childFragment).onTabVisible();
    }

    private BaseFragment nextFragment;
    Fragment childFragment;

    public void setNextFragment(BaseFragment nextFragment) {
        this.nextFragment = nextFragment;
    }

}
