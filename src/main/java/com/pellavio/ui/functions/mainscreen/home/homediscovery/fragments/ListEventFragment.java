/*
 * Shows a three-tab header (upcoming, registered and past events) and puts the matching event
 * fragment into the llPager container through this fragment's child fragment manager. initUI
 * registers initHeaderUI as the header callback. That method builds the tabs, hooks a selection
 * listener and attaches the running-events fragment as the first content. Each tab selection
 * recolors that tab's custom view, creates a new event fragment that gets this fragment's own
 * arguments, and calls attackMainFragment. That method first removes whatever is in llPager and
 * then replaces it.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pellavio.common.base.fragment.BaseHeaderFooterFragment;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.ExpiredEventFragment;
import com.pellavio.ui.functions.campaign.widget.CustomTabView;
import com.pellavio.ui.functions.event.RegisteredEventFragment;
import com.pellavio.ui.functions.event.RunningEventFragment;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

public class ListEventFragment extends BaseHeaderFooterFragment{


    /**
     * These positions match the order the tabs are added in initHeaderUI (running, registered,
     * expired) and are compared with Tab.getPosition() in the listener.
     */
    public static final int tabRunningIndex = 0;
    public static final int tabRegisterIndex = 1;
    public static final int tabExpiredIndex = 2;

    /**
     * Used both as the selected text color of each CustomTabView and as the tab indicator color,
     * so it must be a string Color.parseColor accepts.
     */
    private String tabColorPrimary = "#1F8FFF";
    private CustomTabView tabRunning;
    private CustomTabView tabRegister;
    private CustomTabView tabExpired;
    private TabLayout tabLayout;


    @Override
    protected void initUI() {
        super.initUI();
        // The header is built from simple_header_tab_layout, and initHeaderUI is handed over as
        // the callback that receives its view.
        addHeaderView(R.layout.simple_header_tab_layout, this::initHeaderUI);

    }

    protected void initHeaderUI(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        TabLayout.Tab tab1 = tabLayout.newTab();
        tabRunning = new CustomTabView(getActivity(),
                R.layout.simple_tab_item_layout);
        tabRunning.setTitle(FUtils.getString(R.string.TEXT_EVENT_UPCOMING));
        // Only the first tab starts in the selected color, because it is the first one added and
        // so starts out selected.
        tabRunning.setTextColorState(true, tabColorPrimary);
        tab1.setCustomView(tabRunning);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tabRegister = new CustomTabView(getActivity(),
                R.layout.simple_tab_item_layout);
        tabRegister.setTitle(FUtils.getString(R.string.TEXT_REGISTERED));
        tab2.setCustomView(tabRegister);

        TabLayout.Tab tab3 = tabLayout.newTab();
        tabExpired = new CustomTabView(getActivity(),
                R.layout.simple_tab_item_layout);
        tabExpired.setTitle(FUtils.getString(R.string.TEXT_EVENT_PAST));
        tab3.setCustomView(tabExpired);

        // The add order fixes the positions 0, 1 and 2 that the index constants rely on;
        // reordering these calls would open the wrong fragment for a tab.
        tabLayout.addTab(tab1);
        tabLayout.addTab(tab2);
        tabLayout.addTab(tab3);
        if (!TextUtils.isEmpty(tabColorPrimary)) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabColorPrimary));
            // Unselected tab text uses the login module's transparent_black_85 and selected text
            // uses tabColorPrimary.
            tabLayout.setTabTextColors(FUtils.getColor(com.pellavio.login.R.color.transparent_black_85), Color.parseColor(tabColorPrimary));
        }
        // The listener is added after the tabs, so the selection of the first tab when it is added
        // never reaches it; that is why the running fragment is attached by hand at the end of
        // this method.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every selection builds a fresh fragment instead of reusing one, so switching
                // tabs reloads that list.
                if (tab.getPosition() == tabRunningIndex) {
                    tabRunning.setTextColorState(true, tabColorPrimary);

                    RunningEventFragment runningEventFragment = new RunningEventFragment();
                    runningEventFragment.setArguments(getArguments());
                    attackMainFragment(runningEventFragment);
                } else if (tab.getPosition() == tabRegisterIndex) {
                    tabRegister.setTextColorState(true, tabColorPrimary);
                    RegisteredEventFragment fragment = new RegisteredEventFragment();
                    fragment.setArguments(getArguments());
                    attackMainFragment(fragment);
                } else if (tab.getPosition() == tabExpiredIndex) {
                    tabExpired.setTextColorState(true, tabColorPrimary);
                    ExpiredEventFragment fragment = new ExpiredEventFragment();
                    fragment.setArguments(getArguments());
                    attackMainFragment(fragment);
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselecting only resets the text color; the fragment change happens in
                // onTabSelected for the newly chosen tab.
                if (tab.getPosition() == tabRunningIndex) {
                    tabRunning.setTextColorState(false, tabColorPrimary);
                } else if (tab.getPosition() == tabRegisterIndex) {
                    tabRegister.setTextColorState(false, tabColorPrimary);
                } else if (tab.getPosition() == tabExpiredIndex) {
                    tabExpired.setTextColorState(false, tabColorPrimary);
                }

            }

            // Reselecting the current tab does nothing, so tapping it again does not reload its
            // fragment.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // This is the initial content for the running tab, which is selected at start without a
        // listener callback.
        RunningEventFragment runningEventFragment = new RunningEventFragment();
        runningEventFragment.setArguments(getArguments());
        attackMainFragment(runningEventFragment);
    }



    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @NonNull
    @Override
    protected int inflatePageLayout() {
        return 0;
    }

    @Override
    protected void initPageUI() {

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
        return getResources().getDimensionPixelOffset(com.pellavio.base.R.dimen.actionbarSize);
    }
    @Override
    protected int getLayoutStyle() {
        return 2;
    }
    /**
     * Returning the child fragment manager keeps the event fragments nested inside this fragment
     * rather than in the activity.
     */
    protected FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }
    /**
     * The current fragment is removed in its own transaction before the replace.
     * commitAllowingStateLoss lets the replace run even after state has been saved, and any
     * exception is only logged.
     */
    private void attackMainFragment(Fragment fr) {
        try {
            if (!(getSupportFragmentManager() == null)) {
                removeMainFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(com.pellavio.login.R.id.llPager, fr).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }
    private void removeMainFragment() {
        try {
            // Returns early when there is no manager or llPager is still empty, as on the first
            // attach from initHeaderUI.
            if (!(getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentById(com.pellavio.login.R.id.llPager) != null)) {
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .remove(getSupportFragmentManager().findFragmentById(com.pellavio.login.R.id.llPager))
                    .commit();
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

}
