package com.pellavio.ui.functions.notification;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.BasePagerFragment;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.campaign.widget.CustomTabView;
import com.pellavio.ui.functions.mainscreen.IMainScreenView;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments.HeaderFooterListener;
import com.pellavio.utils.FUtils;

/**
 * Notification tab of the main screen: the following feed and the news feed as two pages.
 */
public class TabNotificationFragment extends BasePagerFragment<BasePagerFragment.HFPagerPresenter> {

    public static final int TAB_FRIENDS = 0;
    public static final int TAB_NEWS = 1;

    private IMainScreenView mainScreenView;
    private TabLayout tabLayout;
    private CustomTabView[] tabViews;
    private String tabColorPrimary = "#1F8FFF";
    // The page asked for before the pager exists; it is shown on the first visit.
    private int defaultPageIndex = TAB_FRIENDS;

    public void setMainScreenView(IMainScreenView mainScreenView) {
        this.mainScreenView = mainScreenView;
    }

    public IMainScreenView getMainScreenView() {
        return mainScreenView;
    }

    /**
     * Shows the given page; before the view exists, it becomes the page of the first visit.
     */
    public void switchTab(int tabIndex) {
        if (tabIndex < TAB_FRIENDS || tabIndex > TAB_NEWS) {
            return;
        }
        if (viewPresenter != null && isUICreated()) {
            switchPage(tabIndex);
        } else {
            defaultPageIndex = tabIndex;
        }
    }

    @Override
    protected int getDefaultPageIndex() {
        return defaultPageIndex;
    }

    @NonNull
    @Override
    protected BaseFragment[] createFragmentArray() {
        return new BaseFragment[]{
                TabFriendsFragment.newInstance(),
                TabNewsFragment.newInstance()
        };
    }

    @NonNull
    @Override
    public BasePagerFragment.HFPagerPresenter createViewPresenter() {
        // The pages are nested in this fragment, so they go to the child fragment manager.
        return new HFPagerPresenter(getActivity()) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.simple_header_tab_layout, new HeaderFooterListener() {
                    @Override
                    public void onLoadUIFinish(View headerView) {
                        TabNotificationFragment.this.initHeaderUI(headerView);
                    }
                });
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A page opened by switchTab selects its tab too; the tab already selected is left alone.
                if (tabLayout != null && tabLayout.getSelectedTabPosition() != position) {
                    tabLayout.getTabAt(position).select();
                }
            }

            @Override
            public FragmentManager getFragmentManager() {
                return getChildFragmentManager();
            }
        };
    }

    /**
     * Runs once the header layout is inflated: one tab a page, in the order of createFragmentArray.
     */
    protected void initHeaderUI(View headerView) {
        tabLayout = (TabLayout) headerView.findViewById(R.id.tabLayout);
        tabViews = new CustomTabView[]{new CustomTabView(getActivity(), R.layout.simple_tab_item_layout),
                new CustomTabView(getActivity(), R.layout.simple_tab_item_layout)};
        tabViews[TAB_FRIENDS].setTitle(FUtils.getString(R.string.L_ACTION_MINUS_FOLLOW));
        tabViews[TAB_NEWS].setTitle(FUtils.getString(R.string.NEWS_SUBJECT));
        // The tab of the first page is selected without firing the listener, so it starts highlighted.
        tabViews[defaultPageIndex].setTextColorState(true, tabColorPrimary);
        for (int i = 0; i < tabViews.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabViews[i]), i == defaultPageIndex);
        }
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabColorPrimary));
        tabLayout.setTabTextColors(FUtils.getColor(R.color.transparent_black_85), Color.parseColor(tabColorPrimary));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabViews[tab.getPosition()].setTextColorState(true, tabColorPrimary);
                switchPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabViews[tab.getPosition()].setTextColorState(false, tabColorPrimary);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
