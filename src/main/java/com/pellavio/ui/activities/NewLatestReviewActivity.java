/*
 * Shows the latest reviews in two tabs, all reviews and reviews from followed users, in a pager
 * that cannot be swiped and is driven by a bottom menu. Tab clicks notify the fragment and then
 * switch pages, and page changes update the tab highlight. On resume, a logged-out user on the
 * following tab is moved back to the first tab. Login-required events from the review lists open
 * the Intent that the event carries.
 */
package com.pellavio.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.pellavio.common.model.LoginUser;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.common.views.CustomViewPager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.adapters.ViewPagerAdapter;
import com.pellavio.ui.fragments.BaseFragment;
import com.pellavio.ui.fragments.BaseLatestReviewFragment;
import com.pellavio.ui.fragments.NewLatestAllReviewFragment;
import com.pellavio.ui.fragments.NewLatestFollowingReviewFragment;
import com.pellavio.vn.activity.BaseActivity;

public class NewLatestReviewActivity extends BaseActivity implements BottomMenuView.OnClickBottomMenuListener, ViewPager.OnPageChangeListener, FoodyEventHandler {

    private BottomMenuView mTabBar;
    private CustomViewPager mViewPager;
    private ViewPagerAdapter mAdapter;
    private NewLatestAllReviewFragment mNewLatestAllReviewFragment;
    private NewLatestFollowingReviewFragment mNewLatestFollowingReviewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithAction(R.layout.latest_review_screen, 0);
        setTitle(R.string.HOME_LATEST_REVIEW);

        mTabBar = (BottomMenuView) findViewById(R.id.tab_bar);
        mViewPager = (CustomViewPager) findViewById(R.id.view_pager);

        mNewLatestAllReviewFragment = new NewLatestAllReviewFragment();
        mNewLatestFollowingReviewFragment = new NewLatestFollowingReviewFragment();

        // Both fragments receive the same launch extras.
        mNewLatestAllReviewFragment.setArguments(getIntent().getExtras());
        mNewLatestFollowingReviewFragment.setArguments(getIntent().getExtras());

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mNewLatestAllReviewFragment, mNewLatestFollowingReviewFragment);
        // With swiping off, pages change only through the tab bar or code.
        mViewPager.setSwipeEnabled(false);
        mViewPager.setAdapter(mAdapter);
        // The limit equals the page count, two, so both fragments stay alive while switching tabs.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());

        mTabBar.setOnClickBottomMenuListener(this);
        mViewPager.addOnPageChangeListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        // Page 1 needs a logged-in user; after logging out elsewhere, the user is returned to page
        // 0, which is notified first, as in onClickTab.
        if (mViewPager.getCurrentItem() == 1) {
            if (loginUser == null || !loginUser.isLoggedIn()) {
                ((BaseFragment) mAdapter.getItem(0)).onTabVisible();
                mViewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    protected String getScreenName() {
        return "Latest Review Screen";
    }

    @Override
    public void onClickTab(int position) {
        ((BaseFragment) mAdapter.getItem(position)).onTabVisible();
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bottom menu highlight in line with programmatic page changes such as the one
        // in onResume.
        mTabBar.setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);

        if (ev instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
            // Only open_review_detail requests whose request id is the BaseLatestReviewFragment
            // class name are handled; the event data is cast to an Intent and started as is.
            if (ActionLoginRequired.open_review_detail.name().equals(event.getWhat())) {
                String requestID = event.getRequestId();
                if (requestID.equals(BaseLatestReviewFragment.class.getName())) {
                    Intent mIntent = (Intent) event.getData();
                    startActivity(mIntent);
                }
            }
        }
    }
}
