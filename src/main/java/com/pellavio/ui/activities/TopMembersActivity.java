package com.pellavio.ui.activities;

import android.os.Bundle;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments.DiscoveryTopMemberFragment;

/**
 * Top members by week, month and year, in the same tabbed list that the home screen shows.
 */
public class TopMembersActivity extends BaseCompatActivity {

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.txt_campaign_top_member);
        DiscoveryTopMemberFragment fragment = new DiscoveryTopMemberFragment();
        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        replaceFragment(R.id.content, fragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "TopMembersScreen";
    }
}
