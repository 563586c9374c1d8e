/*
 * Activity with two offline pages, OfflineCollectionFragment and OfflineRecentFragment, in a pager
 * whose swiping is turned off, so the bottom menu is how the user switches. Tab clicks move the
 * pager, and onPageSelected writes the new page back to the menu, keeping the two in step. It also
 * sets the base class's offline-dialog flag to false.
 */
package com.pellavio.ui.functions.collection.placecollection;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.common.views.CustomViewPager;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.ViewPagerAdapter;
import com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist.OfflineCollectionFragment;
import com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist.OfflineRecentFragment;

public class OfflineListActivity extends BaseCompatActivity implements BottomMenuView.OnClickBottomMenuListener, ViewPager.OnPageChangeListener {
    private BottomMenuView bottomMenu;
    private CustomViewPager viewPager;

    @Override
    protected int layoutId() {
        return R.layout.activity_detail_offline_collection;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.text_header_offline);
        bottomMenu = findViewById(R.id.bottom_menu);
        viewPager = findViewById(R.id.viewPager);

        OfflineCollectionFragment offlineCollectionFragment = OfflineCollectionFragment.newInstance();

        OfflineRecentFragment offlineRecentFragment = OfflineRecentFragment.newInstance();

        // Adapter order fixes the positions, collection at 0 and recent at 1; the bottom menu
        // positions must match.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), offlineCollectionFragment, offlineRecentFragment);

        bottomMenu.setOnClickBottomMenuListener(this);

        viewPager.setSwipeEnabled(false);
        viewPager.addOnPageChangeListener(this);
        // With the limit equal to the page count of two, both fragments stay alive and are not
        // rebuilt on each switch.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean getIsShowDialogOffline() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "Offline Collection";
    }

    @Override
    public void onClickTab(int position) {
        // When the page actually changes, onPageSelected fires and sets the menu to this same
        // position.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        bottomMenu.setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
