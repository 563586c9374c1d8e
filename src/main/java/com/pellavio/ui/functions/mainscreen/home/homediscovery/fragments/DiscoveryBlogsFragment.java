/*
 * Shows a two-page blog section under a tab strip header. The presenter supplies the latest-blogs
 * page at index 0 and the top-view page at index 1, and since swiping is off, only the header's
 * tabs change pages. initHeaderUI runs once the presenter has inflated the header layout, and it
 * builds tabs whose positions must match the order of the page array. Selection shows in two
 * places, the TabLayout's own indicator and text colors and each CustomTabView's color state, and
 * the listener keeps the two in step.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.BaseHFPagerPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.article.ListBlogsLatestFragment;
import com.pellavio.ui.functions.article.ListBlogsTopViewFragment;
import com.pellavio.ui.functions.campaign.widget.CustomTabView;
import com.pellavio.utils.FUtils;

/**
 * Fragment whose behaviour comes almost entirely from the anonymous BaseHFPagerPresenter built in
 * createViewPresenter.
 */
public class DiscoveryBlogsFragment extends BaseFragment<BaseHFPagerPresenter> {
    private TabLayout tabLayout;
    private CustomTabView tabLatest;
    private CustomTabView tabTopView;
    /**
     * Hex color used for the selected indicator, the selected text color and the custom tab views;
     * it must be a string Color.parseColor accepts, or header setup throws.
     */
    private String tabColorPrimary = "#1F8FFF";
    /**
     * Positions the listener compares against; tabSavedIndex is position 1, which holds the
     * top-view tab.
     */
    public static final int tabLatestIndex = 0;
    public static final int tabSavedIndex = 1;

    @NonNull
    @Override
    public BaseHFPagerPresenter createViewPresenter() {
        return new BaseHFPagerPresenter(getActivity()) {
            @NonNull
            @Override
            protected BaseFragment[] createFragmentArray() {

                ListBlogsLatestFragment blogsLatestFragment = new ListBlogsLatestFragment();
                ListBlogsTopViewFragment topViewFragment = new ListBlogsTopViewFragment();

                // Array order fixes page indices: switchPage(0) shows latest and switchPage(1)
                // shows top view, the same order the tabs are added in initHeaderUI.
                return new BaseFragment[]{blogsLatestFragment, topViewFragment};
            }

            @Override
            protected boolean isViewPagerSwipeEnabled() {
                // With swiping off, the page changes only through onTabSelected, so the tab strip
                // and the pager cannot drift apart.
                return false;
            }

            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.simple_header_tab_layout, new HeaderFooterListener() {
                    @Override
                    public void onLoadUIFinish(View headerView) {
                        DiscoveryBlogsFragment.this.initHeaderUI(headerView);
                    }
                });
            }

            @Override
            public FragmentManager getFragmentManager() {
                // Pages are held by the child manager, so they are tied to this fragment's
                // lifecycle.
                return getChildFragmentManager();
            }
        };
    }

    protected void initHeaderUI(View headerView) {
        tabLayout = (TabLayout) headerView.findViewById(R.id.tabLayout);

        TabLayout.Tab latestTab = tabLayout.newTab();
        tabLatest = new CustomTabView(getActivity(),R.layout.simple_tab_item_layout);
        tabLatest.setTitle(FUtils.getString(R.string.TEXT_TITLE_LATEST));
        // The first tab added is selected before the listener is attached, so no onTabSelected
        // reports it, and its highlighted state is set here by hand.
        tabLatest.setTextColorState(true,tabColorPrimary);
        latestTab.setCustomView(tabLatest);

        TabLayout.Tab topViewTab = tabLayout.newTab();
        tabTopView = new CustomTabView(getActivity(),R.layout.simple_tab_item_layout);
        tabTopView.setTitle(FUtils.getString(R.string.TEXT_TOP_VIEW));
        topViewTab.setCustomView(tabTopView);

        tabLayout.addTab(latestTab);
        tabLayout.addTab(topViewTab);

        // An empty color skips both calls and keeps TabLayout's defaults; otherwise normal text
        // uses the transparent_black_85 resource and selected text the primary color.
        if (!TextUtils.isEmpty(tabColorPrimary)) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabColorPrimary));
            tabLayout.setTabTextColors(FUtils.getColor(R.color.transparent_black_85), Color.parseColor(tabColorPrimary));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == tabLatestIndex) {
                    tabLatest.setTextColorState(true, tabColorPrimary);
                } else if (tab.getPosition() == tabSavedIndex) {
                    tabTopView.setTextColorState(true, tabColorPrimary);
                }

                // The tab position is passed straight through as the page index; tapping the
                // second tab gives position 1 and shows the top-view page.
                getViewPresenter().switchPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == tabLatestIndex) {
                    tabLatest.setTextColorState(false, tabColorPrimary);
                } else if (tab.getPosition() == tabSavedIndex) {
                    tabTopView.setTextColorState(false, tabColorPrimary);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
