/*
 * Shows latest reviews under a two-tab header by swapping a single child fragment in the llPager
 * container, with no pager involved. Position 0 shows all latest reviews and position 1 reviews
 * from the followed list. initUI asks the base class for the header, and once it is inflated
 * initHeaderUI builds the tabs, wires the listener and attaches the all-reviews fragment as the
 * first content. Each selection creates a fresh list fragment that receives this fragment's
 * arguments, and attackMainFragment removes whatever the container holds and puts the new one in
 * its place.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pellavio.common.base.fragment.BaseHeaderFooterFragment;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.NewLatestAllReviewFragment;
import com.pellavio.ui.fragments.NewLatestFollowingReviewFragment;
import com.pellavio.ui.functions.campaign.widget.CustomTabView;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

public class DiscoveryNewLatestReviewFragment extends BaseHeaderFooterFragment {


    private TabLayout tabLayout;
    private CustomTabView tabAll;
    private CustomTabView tabFollowing;
    private String tabColorPrimary = "#1F8FFF";
    public static final int tabAllIndex = 0;
    public static final int tabFollowingIndex = 1;


    @Override
    protected void initData() {

    }

    @NonNull
    @Override
    protected int inflatePageLayout() {
        // Returns 0 as the page layout; the visible content is the fragment placed into llPager.
        return 0;
    }

    @Override
    protected void initUI() {
        // Base setup runs first, before the header view is requested from it.
        super.initUI();
        addHeaderView(R.layout.simple_header_tab_layout, new HeaderFooterListener() {
            @Override
            public void onLoadUIFinish(View headerView) {
                initHeaderUI(headerView);
            }
        });

    }

    @Override
    protected void initPageUI() {

    }

    @Override
    protected void initEvents() {

    }

    protected void initHeaderUI(View headerView) {
        tabLayout = (TabLayout) headerView.findViewById(R.id.tabLayout);

        TabLayout.Tab allTab = tabLayout.newTab();
        tabAll = new CustomTabView(getActivity(),R.layout.simple_tab_item_layout);
        tabAll.setTitle(FUtils.getString(R.string.TEXT_LATEST_REVIEW));
        // The first tab is selected automatically when added, before the listener exists, so its
        // highlighted state is set manually here.
        tabAll.setTextColorState(true,tabColorPrimary);
        allTab.setCustomView(tabAll);

        TabLayout.Tab followingTab = tabLayout.newTab();
        tabFollowing = new CustomTabView(getActivity(),R.layout.simple_tab_item_layout);
        tabFollowing.setTitle(FUtils.getString(R.string.TEXT_YOUR_FOLLOWING_LIST_REVIEW));
        followingTab.setCustomView(tabFollowing);

        tabLayout.addTab(allTab);
        tabLayout.addTab(followingTab);

        if (!TextUtils.isEmpty(tabColorPrimary)) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabColorPrimary));
            tabLayout.setTabTextColors(FUtils.getColor(R.color.transparent_black_85), Color.parseColor(tabColorPrimary));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == tabAllIndex) {
                    tabAll.setTextColorState(true, tabColorPrimary);
                    // A new instance is made on every selection, so returning to a tab loads its
                    // list again instead of restoring the earlier one.
                    NewLatestAllReviewFragment reviewFragment = new NewLatestAllReviewFragment();
                    // Both list fragments are handed the same arguments this fragment was created
                    // with.
                    reviewFragment.setArguments(getArguments());
                    attackMainFragment(reviewFragment);

                } else if (tab.getPosition() == tabFollowingIndex) {
                    tabFollowing.setTextColorState(true, tabColorPrimary);
                    NewLatestFollowingReviewFragment fragment = new NewLatestFollowingReviewFragment();
                    fragment.setArguments(getArguments());
                    attackMainFragment(fragment);

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == tabAllIndex) {
                    tabAll.setTextColorState(false, tabColorPrimary);
                } else if (tab.getPosition() == tabFollowingIndex) {
                    tabFollowing.setTextColorState(false, tabColorPrimary);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Needed because selecting the first tab during addTab never reached the listener, which
        // was attached afterwards; without this the container stays empty until a tab is tapped.
        NewLatestAllReviewFragment reviewFragment = new NewLatestAllReviewFragment();
        reviewFragment.setArguments(getArguments());
        attackMainFragment(reviewFragment);
    }

    @Override
    protected boolean showNetWorkStatus() {
        return false;
    }

    @Override
    protected boolean hideHeaderWhenScroll() {
        return false;
    }

    @Override
    protected boolean hideFooterWhenScroll() {
        return false;
    }

    @Override
    public int getHeaderHeight() {
        // Header height is the actionbarSize dimension in pixels.
        return getResources().getDimensionPixelOffset(R.dimen.actionbarSize);
    }

    @Override
    protected int getLayoutStyle() {
        return 2;
    }

    /**
     * Puts the given fragment into llPager through the child manager; a null manager ends the call
     * quietly, and any exception is logged through FLog instead of being thrown.
     */
    private void attackMainFragment(Fragment fragment) {
        try {
            if (getSupportFragmentManager() == null)
                return;

            // The old fragment is removed in its own transaction first; the replace is then
            // committed with state loss allowed, so it does not throw if state has already been
            // saved.
            removeMainFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.llPager, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

    private void removeMainFragment() {
        try {
            if (getSupportFragmentManager() == null) {
                return;
            }
            // findFragmentById runs twice, once to check there is something to remove and once to
            // fetch it for the remove call.
            if (getSupportFragmentManager().findFragmentById(R.id.llPager) != null) {
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.llPager)).commit();
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

    protected FragmentManager getSupportFragmentManager() {
        // Every review fragment goes into the child manager, so it is tied to this fragment's
        // lifecycle and its llPager view.
        return getChildFragmentManager();
    }
}
