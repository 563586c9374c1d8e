/*
 * Hosts the current and next deal lists in a pager with swiping turned off, switched by taps on a
 * BottomMenuView. setUpUI creates both children and marks only the one at currentTab with
 * setDefaultLoad(true), so that one fetches as soon as its view exists. The other child fetches
 * the first time onTabVisible reaches it with an empty list. setCurrentTab has to be called before
 * setUpUI to choose the starting tab.
 */
package com.pellavio.deliverynow.deliverynow.funtions.deal.fragments;

import android.os.Bundle;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.adapters.ViewPagerAdapter;
import com.pellavio.deliverynow.common.listeners.OnClickBottomMenuListener;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.views.BottomMenuView;
import com.pellavio.deliverynow.common.views.CustomViewPager;

public class TabDealFoodyFragment extends BaseFragment implements OnClickBottomMenuListener {
    private BottomMenuView tabMain;
    private CustomViewPager viewPager;
    /**
     * Index into the adapter: 0 is the current deals and 1 is the next deals.
     */
    private int currentTab = 0;
    private ViewPagerAdapter adapter;

    public static TabDealFoodyFragment newInstance() {
        Bundle args = new Bundle();
        TabDealFoodyFragment fragment = new TabDealFoodyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTabVisible() {
        // Forwards visibility to whichever child is selected, so that child can load if it is
        // still empty.
        setTabVisibleForChild(currentTab);

    }

    @Override
    protected int layoutId() {
        return R.layout.dn_deal_foody_fragment;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        tabMain = (BottomMenuView) findViewId(R.id.tab_main);
        viewPager = (CustomViewPager) findViewId(R.id.view_pager_deal);

        CurrentDealFragment currentDealFragment = CurrentDealFragment.newInstance();
        NextDealFragment nextDealFragment = NextDealFragment.newInstance();
        // A currentTab of 0 preloads the current deals; any other value preloads the next deals.
        if (currentTab == 0){
            currentDealFragment.setDefaultLoad(true);
        }
        else {
            nextDealFragment.setDefaultLoad(true);
        }
        adapter = new ViewPagerAdapter(getChildFragmentManager(),
                currentDealFragment, nextDealFragment);
        // Swiping is disabled, so pages change only through the bottom menu, which keeps
        // currentTab in step with the pager.
        viewPager.setSwipeEnabled(false);
        // The offscreen limit equals the page count, 2 here, so both lists stay alive and keep
        // their loaded pages when the user switches between them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabMain.setOnClickBottomMenuListener(this);
        tabMain.setCurrentPosition(currentTab);
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClickTab(int position) {
        viewPager.setCurrentItem(position);
        currentTab = position;
        // Notifies the newly selected child so that it fetches if it has no data yet.
        setTabVisibleForChild(position);
    }

    private void setTabVisibleForChild(int index){
        // The adapter check covers calls made before setUpUI, and the index check skips positions
        // past the last page.
        if (adapter != null && index < adapter.getCount()){
            ((BaseFragment) adapter.getListFragment().get(index)).onTabVisible();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }
}
