package com.pellavio.ui.activities;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.GetCurrentItemViewPager;
import com.pellavio.ui.fragments.TopMembersFragment;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments.DiscoveryTopMemberFragment;

/**
 * The ranking of the most active members (of the week), opened from the home and more screens
 * without extras.
 */
public class TopMembersActivity extends BaseCompatActivity implements GetCurrentItemViewPager {

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        DiscoveryTopMemberFragment.TopMembersFragmentWeekMonthYear fragment =
                new DiscoveryTopMemberFragment.TopMembersFragmentWeekMonthYear();
        fragment.setGroupMemmberType(TopMembersFragment.GroupMember.week);
        fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        replaceFragment(com.pellavio.tablenow.R.id.content, fragment);
    }

    /**
     * Only the week list is shown, so the current page is always the week one.
     */
    @Override
    public int getCurrentItem() {
        return TopMembersFragment.GroupMember.week.ordinal();
    }

    @Override
    protected void setUpData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getScreenName() {
        return "Top Members";
    }
}
