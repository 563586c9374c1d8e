/*
 * Default search panel with three pages: recent searches, recent orders and search key history.
 * Swiping is off, so pages are switched from a bottom menu. The order page (tab 1) needs a login:
 * a tap without one falls back to tab 0, and a later ActionLoginRequestEvent tagged tab_order
 * moves to tab 1. Key searches reach this fragment through IHistorySearch and go on to a listener
 * chosen in onAttach, while onClickSearch sends queries to the history page.
 */
package com.pellavio.ui.functions.search2;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.common.views.CustomViewPager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.ViewPagerAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.fragments.BaseFragment;
import com.pellavio.ui.functions.search2.recentlist.RecentSearchFragment;
import com.pellavio.ui.functions.search2.recentorder.RecentOrderFragment;

public class DefaultSearchFragment2 extends BaseFragment implements ViewPager.OnPageChangeListener, BottomMenuView.OnClickBottomMenuListener, IHistorySearch {
    private RecentSearchFragment mRecentSearchFragment;
    private RecentOrderFragment recentOrderFragment;
    private HistoryKeySearchFragment3 mHistoryKeySearchFragment;
    private CustomViewPager mViewPager;
    private ViewPagerAdapter mAdapter;
    private BottomMenuView mBottomMenu;
    private TextView llOrder;

    /**
     * Receives forwarded key searches; it is set in onAttach from the parent fragment or the host
     * context, and setiHistorySearch can replace it.
     */
    private IHistorySearch iHistorySearch;

    public void setiHistorySearch(IHistorySearch iHistorySearch) {
        this.iHistorySearch = iHistorySearch;
    }

    @Override
    protected int layoutId() {
        return R.layout.default_search_fragment_2;
    }

    @Override
    protected void setUpUI() {
        mViewPager = (CustomViewPager) findViewId(R.id.view_pager);
        mBottomMenu = (BottomMenuView) findViewId(R.id.bottom_menu);
        llOrder = (TextView) findViewId(R.id.llOrder);
        // The order label is hidden only when the user has neither delivery nor TableNow service;
        // either one is enough to show it.
        llOrder.setVisibility(!GlobalData.getInstance().hasDeliveryService() && !GlobalData.getInstance().hasTableNowService() ? View.GONE : View.VISIBLE);
        mRecentSearchFragment = new RecentSearchFragment();
        recentOrderFragment = new RecentOrderFragment();
        mHistoryKeySearchFragment = new HistoryKeySearchFragment3();
        // The page order fixes the tab positions: 0 is recent searches, 1 is recent orders and 2
        // is key history. onClickTab and the login event rely on index 1 being the order page.
        mAdapter = new ViewPagerAdapter(getChildFragmentManager(), mRecentSearchFragment, recentOrderFragment, mHistoryKeySearchFragment);

        mBottomMenu.setOnClickBottomMenuListener(this);
        // With swiping off, pages change only through onClickTab, the login event, or other
        // setCurrentItem calls.
        mViewPager.setSwipeEnabled(false);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void setUpData() {
        // Uses the adapter built in setUpUI, so setUpUI has to run first or this sets a null
        // adapter.
        mViewPager.setAdapter(mAdapter);
    }


    @Override
    protected void loadData() {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bottom menu's highlight in step with the page actually shown.
        mBottomMenu.setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClickTab(int position) {
        if (position == 1) {
            // checkLogin is given the tab_order tag; onFoodyEvent matches the same tag to complete
            // the switch after login.
            if (FoodyAction.checkLogin(getActivity(), "tab_order")) {
                mViewPager.setCurrentItem(position);
            } else {
                // Without a login the pager goes back to the first page and the menu highlight is
                // reset, since the menu may already show tab 1.
                mViewPager.setCurrentItem(0);
                mBottomMenu.setCurrentPosition(0);
            }
        } else {
            mViewPager.setCurrentItem(position);
        }
    }

    public void onClickSearch(String query) {
        // Null until setUpUI has run, so the call is skipped before then.
        if (mHistoryKeySearchFragment != null) {
            mHistoryKeySearchFragment.onClickSearch(getActivity(), query);
        }
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);
        if (ev instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent e = (ActionLoginRequestEvent) ev;
            // Other login requests are ignored; only the one raised by the order tab moves to page
            // 1.
            if ("tab_order".equalsIgnoreCase(e.getWhat())) {
                mViewPager.setCurrentItem(1);
                mBottomMenu.setCurrentPosition(1);
            }
        }
    }

    @Override
    public boolean isEnableBroadcastResultForChild() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment takes priority over the host activity when both implement
        // IHistorySearch; if neither does, the field keeps any listener set earlier through
        // setiHistorySearch.
        if (getParentFragment() instanceof IHistorySearch) {
            iHistorySearch = (IHistorySearch) getParentFragment();
        } else if (context instanceof IHistorySearch) {
            iHistorySearch = (IHistorySearch) context;
        }
    }

    @Override
    public void onKeySearch(String keySearch) {
        // With no listener, the key search is dropped silently.
        if (iHistorySearch != null) {
            iHistorySearch.onKeySearch(keySearch);
        }
    }
}
