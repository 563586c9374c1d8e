/*
 * Shows top members under a three-tab header (week, month, year), while the pager behind it holds
 * only one page. createFragmentArray returns a single TopMembersFragmentWeekMonthYear, and the
 * tabs change which group that page reports instead of switching pages. A tab selection updates
 * the CustomTabView colors, then switchTab sets the group type on the shared page and refreshes
 * it, but only while that page is visible. Separately, the pager's default page comes from a
 * preference that switchPageHandler writes on each page switch, unless isFirstClicked reports
 * true.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.common.base.fragment.ABaseFragment;
import com.pellavio.common.base.fragment.BasePagerFragment;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.TopMembersFragment;
import com.pellavio.ui.functions.campaign.widget.CustomTabView;
import com.pellavio.utils.FUtils;

public class DiscoveryTopMemberFragment extends BasePagerFragment {

    private TabLayout tabLayout;
    private CustomTabView tabWeek;
    private CustomTabView tabMonth;
    private CustomTabView tabYear;
    private String tabColorPrimary = "#1F8FFF";

    /**
     * The single page, kept so the tab listener can change its group; it is assigned in
     * createFragmentArray.
     */
    private TopMembersFragmentWeekMonthYear mTopMembersWeekFragment;

    public static final int tabWeekIndex = 0;
    public static final int tabMonthIndex = 1;
    public static final int tabYearIndex = 2;
    /**
     * Last position handed to switchTab; it is updated only while the page is visible.
     */
    private int currentTab;

    @Override
    protected void initUI() {
        super.initUI();
        addHeaderView(R.layout.simple_header_tab_layout, new HeaderFooterListener() {
            @Override
            public void onLoadUIFinish(View headerView) {
                initHeaderUI(headerView);
            }
        });
    }

    protected void initHeaderUI(View headerView) {
        tabLayout = (TabLayout) headerView.findViewById(R.id.tabLayout);

        TabLayout.Tab topWeekTab = tabLayout.newTab();
        tabWeek = new CustomTabView(getActivity(), R.layout.simple_tab_item_layout);
        tabWeek.setTitle(FUtils.getString(R.string.TOP_WEEK));
        // Week is added first and selected on add, before the listener is attached, so its
        // highlighted state is set here.
        tabWeek.setTextColorState(true, tabColorPrimary);
        topWeekTab.setCustomView(tabWeek);

        TabLayout.Tab topMonthTab = tabLayout.newTab();
        tabMonth = new CustomTabView(getActivity(), R.layout.simple_tab_item_layout);
        tabMonth.setTitle(FUtils.getString(R.string.TOP_MONTH));
        topMonthTab.setCustomView(tabMonth);

        TabLayout.Tab topYearTab = tabLayout.newTab();
        tabYear = new CustomTabView(getActivity(), R.layout.simple_tab_item_layout);
        tabYear.setTitle(FUtils.getString(R.string.TOP_YEAR));
        topYearTab.setCustomView(tabYear);

        tabLayout.addTab(topWeekTab);
        tabLayout.addTab(topMonthTab);
        tabLayout.addTab(topYearTab);

        if (!TextUtils.isEmpty(tabColorPrimary)) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabColorPrimary));
            tabLayout.setTabTextColors(FUtils.getColor(R.color.transparent_black_85), Color.parseColor(tabColorPrimary));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == tabWeekIndex) {
                    tabWeek.setTextColorState(true, tabColorPrimary);
                } else if (tab.getPosition() == tabMonthIndex) {
                    tabMonth.setTextColorState(true, tabColorPrimary);
                } else if (tab.getPosition() == tabYearIndex) {
                    tabYear.setTextColorState(true, tabColorPrimary);
                }

                // Colors are updated before switchTab, so the header changes even when the page is
                // hidden and switchTab does nothing.
                switchTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == tabWeekIndex) {
                    tabWeek.setTextColorState(false, tabColorPrimary);
                } else if (tab.getPosition() == tabMonthIndex) {
                    tabMonth.setTextColorState(false, tabColorPrimary);
                } else if (tab.getPosition() == tabYearIndex) {
                    tabYear.setTextColorState(false, tabColorPrimary);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void switchTab(int position) {
        // While the page is hidden, a selection changes neither currentTab nor the group, so the
        // list keeps its previous period.
        if (mTopMembersWeekFragment.isVisible()) {
            currentTab = position;
            // Position 0 maps to week, 1 to month and 2 to year; any other value leaves the group
            // as it was but still refreshes.
            switch (currentTab) {
                case 0:
                    mTopMembersWeekFragment.setGroupMemmberType(TopMembersFragment.GroupMember.week);
                    break;
                case 1:
                    mTopMembersWeekFragment.setGroupMemmberType(TopMembersFragment.GroupMember.month);
                    break;
                case 2:
                    mTopMembersWeekFragment.setGroupMemmberType(TopMembersFragment.GroupMember.year);
                    break;
            }
            mTopMembersWeekFragment.refresh();
        }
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
    protected boolean isViewPagerSwipeEnabled() {
        return true;
    }

    @Override
    public int getHeaderHeight() {
        return getResources().getDimensionPixelOffset(R.dimen.actionbarSize);
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected int getDefaultPageIndex() {
        // On a first click the pager opens page 0; otherwise it restores the index saved by
        // switchPageHandler, which defaults to 0 when nothing has been saved.
        if (isFirstClicked()) {
            return 0;
        } else {
            return getLastestIndex();
        }
    }

    @Override
    protected void switchPageHandler(int index) {
        // Every page switch is persisted so that getDefaultPageIndex can restore it next time.
        saveLatestTabIndex(index);
    }

    @NonNull
    @Override
    protected ABaseFragment[] createFragmentArray() {
        mTopMembersWeekFragment = new TopMembersFragmentWeekMonthYear();
        return new ABaseFragment[]{mTopMembersWeekFragment};
    }

    private int getLastestIndex() {
        // Reads the "tabindex" key from the "discoveryTopMemberFragment" preferences file, the
        // same file and key saveLatestTabIndex writes; it needs an attached activity, since
        // getActivity is dereferenced.
        SharedPreferences pre = getActivity().getSharedPreferences("discoveryTopMemberFragment", Context.MODE_PRIVATE);
        return pre.getInt("tabindex", 0);
    }

    /**
     * Synchronized on this fragment so that concurrent saves do not interleave; commit writes
     * synchronously, unlike apply.
     */
    private synchronized void saveLatestTabIndex(int index) {
        SharedPreferences preferences = getActivity().getSharedPreferences("discoveryTopMemberFragment", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("tabindex", index);
        editor.commit();
    }

    /**
     * TopMembersFragment with a settable group: getGroupMember returns the stored value, which
     * starts at week and changes only through setGroupMemmberType, and switchTab calls refresh
     * after each change.
     */
    public static class TopMembersFragmentWeekMonthYear extends TopMembersFragment {

        private GroupMember groupMember = GroupMember.week;

        @Override
        protected GroupMember getGroupMember() {
            return groupMember;
        }

        public void setGroupMemmberType(GroupMember memmberType) {
            groupMember = memmberType;
        }
    }
}
