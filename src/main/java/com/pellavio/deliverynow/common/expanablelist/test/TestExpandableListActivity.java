/*
 * A sample screen that places a TestExpandableListFragment into its layout and does no data work
 * of its own; it enables swipe-back and gives a null screen name.
 */
package com.pellavio.deliverynow.common.expanablelist.test;

import android.os.Bundle;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;

public class TestExpandableListActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        TestExpandableListFragment testExpandableListFragment = TestExpandableListFragment.newInstance();
        // R.id.content is taken to be the container inside dn_common_layout_activity that holds
        // the fragment.
        replaceFragment(R.id.content, testExpandableListFragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return true;
    }
}
