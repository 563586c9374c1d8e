package com.pellavio.vn.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pellavio.common.GlobalData;
import com.pellavio.common.view.CustomViewPager;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.orderhistory.UserOrderHistoryFragment;
import com.pellavio.ui.functions.maintabs.NewTabHomeHostFragment;
import com.pellavio.ui.functions.maintabs.TabMoreHostFragment;
import com.pellavio.ui.functions.maintabs.TabNotifHostFragment;
import com.pellavio.ui.functions.maintabs.TabSavedHostFragment;
import com.pellavio.ui.functions.maintabs.TabSearchOROrderHistoryHostFragment;
import com.pellavio.ui.functions.search2.SearchFragment2;
import com.pellavio.ui.views.TabHostLayout;

/**
 * The main screen's five tabs (home, saved, search or order history, notifications, account) as
 * pages of a view pager that the tab bar switches; every tab stays alive while another shows.
 */
public class MainViewPagerView {

    private static final int TAB_COUNT = 5;

    private final CustomViewPager viewPager;
    private final MainActivity activity;
    private final BaseFragment[] fragments = new BaseFragment[TAB_COUNT];
    private int currentPage = MainActivity.TAB_NEW_HOME;

    public MainViewPagerView(CustomViewPager viewPager, MainActivity activity) {
        this.viewPager = viewPager;
        this.activity = activity;
    }

    public void init() {
        createFragments();
        viewPager.setOffscreenPageLimit(TAB_COUNT - 1);
        // the tab bar alone switches the pages (a sideways drag belongs to the page's own rows)
        viewPager.setSwipeEnabled(false);
        viewPager.setAdapter(new TabsAdapter(activity.getSupportFragmentManager()));
        viewPager.setCurrentItem(currentPage, false);
    }

    private void createFragments() {
        NewTabHomeHostFragment home = new NewTabHomeHostFragment();
        home.setMainScreenView(activity);
        fragments[MainActivity.TAB_NEW_HOME] = home;
        fragments[MainActivity.TAB_NEW_SAVED] = new TabSavedHostFragment();
        fragments[MainActivity.TAB_NEW_SEARCH_OR_HISTORY] = new TabSearchOROrderHistoryHostFragment();
        fragments[MainActivity.TAB_NOTIF] = new TabNotifHostFragment();
        fragments[MainActivity.TAB_ACCOUNT] = new TabMoreHostFragment();
    }

    /**
     * Builds each tab's content again, for instance after the server (country) changed.
     */
    public void reInit() {
        for (BaseFragment fragment : fragments) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            if (fragment instanceof NewTabHomeHostFragment) {
                ((NewTabHomeHostFragment) fragment).attackMainFragment();
            } else if (fragment instanceof TabSavedHostFragment) {
                ((TabSavedHostFragment) fragment).attackMainFragment();
            } else if (fragment instanceof TabSearchOROrderHistoryHostFragment) {
                ((TabSearchOROrderHistoryHostFragment) fragment).attackMainFragment();
            } else if (fragment instanceof TabNotifHostFragment) {
                ((TabNotifHostFragment) fragment).attackMainFragment();
            } else if (fragment instanceof TabMoreHostFragment) {
                ((TabMoreHostFragment) fragment).attackMainFragment();
            }
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The page shown once init (or the next switch) runs.
     */
    public void setCurrentPage(int currentPage) {
        if (currentPage >= 0 && currentPage < TAB_COUNT) {
            this.currentPage = currentPage;
        }
    }

    public BaseFragment getCurrentFragment() {
        return fragments[currentPage];
    }

    /**
     * Shows the tab and lights it in the tab bar, as a tap does; the tab's fragment is told it
     * became visible.
     */
    public void switchTab(int index) {
        if (index < 0 || index >= TAB_COUNT) {
            return;
        }
        currentPage = index;
        viewPager.setCurrentItem(index, false);
        ((TabHostLayout) activity.findViewById(R.id.tabHolder)).setCurrentPosition(index);
        BaseFragment fragment = fragments[index];
        if (fragment != null && fragment.isAdded()) {
            fragment.onTabVisible();
        }
    }

    public void switchTabHomeCategory() {
        switchTab(MainActivity.TAB_NEW_HOME);
    }

    public void switchTabHome() {
        switchTab(MainActivity.TAB_NEW_HOME);
    }

    /**
     * The home tab, opened on its sub-tab tabIndex.
     */
    public void switchTabHome(int tabIndex) {
        ((NewTabHomeHostFragment) fragments[MainActivity.TAB_NEW_HOME]).setCurrentTab(tabIndex);
        switchTab(MainActivity.TAB_NEW_HOME);
    }

    public void switchTabHistory() {
        switchTab(MainActivity.TAB_NEW_SEARCH_OR_HISTORY);
    }

    /**
     * Opens the search tab and hands it the search option (its tab and filter, e.g. the delivery
     * screen's delivering places only), when that tab shows the search; in home-service mode that
     * tab is the order history, so the search opens in its own screen (whose back closes it).
     */
    public void switchTabSearch(SearchFragment2.SearchOption searchOption) {
        if (GlobalData.getInstance().isHomeService()) {
            FoodyAction.openSearchActivity(activity, searchOption);
            return;
        }
        switchTab(MainActivity.TAB_NEW_SEARCH_OR_HISTORY);
        BaseFragment host = fragments[MainActivity.TAB_NEW_SEARCH_OR_HISTORY];
        if (host != null && host.isAdded()) {
            Fragment child = host.getChildFragmentManager().findFragmentById(R.id.tab_host_fragment_search_or_order_history);
            if (child instanceof SearchFragment2) {
                ((SearchFragment2) child).reload(searchOption);
            }
        }
    }

    /**
     * The notifications tab, opened on its filter tabIdx.
     */
    public void switchTabNotify(int tabIdx) {
        ((TabNotifHostFragment) fragments[MainActivity.TAB_NOTIF]).setCurrentTab(tabIdx);
        switchTab(MainActivity.TAB_NOTIF);
    }

    /**
     * Opens the order history tab and hands it the group order to join, when that tab shows the
     * order history.
     */
    public void joinGroupOrder(String id, String pincode) {
        switchTab(MainActivity.TAB_NEW_SEARCH_OR_HISTORY);
        BaseFragment host = fragments[MainActivity.TAB_NEW_SEARCH_OR_HISTORY];
        if (host != null && host.isAdded()) {
            Fragment child = host.getChildFragmentManager().findFragmentById(R.id.tab_host_fragment_search_or_order_history);
            if (child instanceof UserOrderHistoryFragment) {
                ((UserOrderHistoryFragment) child).performJoinGroupOrder(id, pincode);
            }
        }
    }

    /**
     * The screen goes to the background: the tabs keep their state, so there is nothing to
     * release; the current page is saved by the activity.
     */
    public void onPause() {
    }

    private class TabsAdapter extends FragmentPagerAdapter {

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }
}
