/*
 * Hosts two fixed pages in a pager with swiping turned off: approved places at index 0 and pending
 * ones at index 1. Taps that the bottom menu passes to onClick are the only way this class changes
 * the page. Both fragments are built when the activity object is created, and the page adapter
 * returns those same instances. setUpData and loadData do nothing here, so all the wiring happens
 * in setUpUI.
 */
package com.pellavio.ui.functions.listcreatedplace;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.common.views.CustomViewPager;
import com.pellavio.tablenow.R;
import com.pellavio.ui.functions.listcreatedplace.fragments.ListCreatedPlaceFragment;

public class CreatedPlaceCompatActivity extends BaseCompatActivity implements View.OnClickListener {
    CustomViewPager pager;
    View layoutApproved;
    View layoutPending;
    /**
     * Built during field initialisation, before setUpUI runs. getItem returns these instances
     * rather than creating new ones.
     */
    private Fragment approvedPlaceFragment = ListCreatedPlaceFragment.newInstance(ListCreatedPlaceFragment.TYPE_APPROVED);
    private Fragment pendingPlaceFragment = ListCreatedPlaceFragment.newInstance(ListCreatedPlaceFragment.TYPE_PENDING);
    /**
     * Records the page last chosen through onClick.
     */
    private int currentPageIndex = 0;

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        pager = (CustomViewPager) findViewById(R.id.pager);
        layoutApproved = findViewById(com.pellavio.id.activity.R.id.linear_layout_approved);
        layoutPending = findViewById(com.pellavio.id.activity.R.id.linear_layout_approving);
        BottomMenuView bottomMenuView = (BottomMenuView) findViewById(com.pellavio.id.activity.R.id.bottom_menu);
        // Registers this activity as the menu's click listener. onClick then maps the approved and
        // approving layout ids to pages 0 and 1.
        bottomMenuView.setListeners(this);
        this.setTitle(com.pellavio.id.activity.R.string.SLIDING_MENU_PROFILE_CREATEDPLACE);
        pager.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
        // With swiping off, the user cannot drag between pages, so onClick drives every page
        // change made here.
        pager.setSwipeEnabled(false);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "List Created Place";
    }

    @Override
    protected int layoutId() {
        return com.pellavio.id.activity.R.layout.suggest_place_viewpager;
    }

    private class MyPageAdapter extends FragmentStatePagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Position 0 gives the approved list. Any other position gives the pending list, and
            // with getCount at 2 that can only be position 1.
            switch (pos) {
                case 0:
                    return approvedPlaceFragment;
                default:
                    return pendingPlaceFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(com.pellavio.id.activity.R.string.TEXT_APPROVED);
                default:
                    return getString(com.pellavio.id.activity.R.string.TEXT_APPROVING);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Passing true animates the move. Ids other than the two layouts fall through unchanged.
        switch (v.getId()) {
            case com.pellavio.id.activity.R.id.linear_layout_approved:
                currentPageIndex = 0;
                pager.setCurrentItem(currentPageIndex, true);
                break;
            case com.pellavio.id.activity.R.id.linear_layout_approving:
                currentPageIndex = 1;
                pager.setCurrentItem(currentPageIndex, true);
                break;
        }
    }
}
