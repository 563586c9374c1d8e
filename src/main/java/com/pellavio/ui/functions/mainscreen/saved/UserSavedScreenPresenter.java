/*
 * Drives the saved-items screen. initUI binds the toolbar and builds four custom tabs, All,
 * Places, Photos and Blogs, in that order. It then wires selection to switchPage, which recolors
 * the chosen tab, sends an analytics event, records the index and swaps in that tab's fragment.
 * Each tab's fragment is created on first use and reused for the life of the presenter.
 * currentPage is static, so the last chosen tab is shared by every presenter instance and restored
 * whenever initUI runs.
 */
package com.pellavio.ui.functions.mainscreen.saved;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.campaign.widget.CustomTabView;
import com.pellavio.ui.functions.mainscreen.saved.allsaved.AllSavedFragment;
import com.pellavio.ui.functions.mainscreen.saved.blogsaved.BlogSavedFragment;
import com.pellavio.ui.functions.mainscreen.saved.photosaved.PhotoSavedFragment;
import com.pellavio.ui.functions.mainscreen.saved.placesaved.PlaceSavedFragment;
import com.pellavio.utils.FLog;
import com.pellavio.vn.activity.MainActivity;
import com.pellavio.vn.activity.TrackingConstants;

public class UserSavedScreenPresenter extends BaseViewPresenter {
    protected Toolbar toolbar;
    /**
     * Static, so the value outlives any one presenter; it holds one of the tab index constants
     * below.
     */
    public static int currentPage = 0;
    /**
     * These must match the addTab order in initUI, because tab.getPosition() is compared against
     * them.
     */
    public static final int tabAllIndex = 0;
    public static final int tabPlaceIndex = 1;
    public static final int tabPhotoIndex = 2;
    public static final int tabBlogIndex = 3;
    private TextView txtTitle, txtSubTitle;
    private AppCompatImageView btnMore,icHomeBack;
    private TabLayout tabLayout;
    private CustomTabView tabViewAll, tabViewPlace, tabViewPhoto, tabViewBlogs;
    /**
     * Used both as the selected text color and, through Color.parseColor, as the indicator color,
     * so it must be a color string that parseColor accepts, such as "#RRGGBB".
     */
    private String tabColorPrimary = "#1F8FFF";

    private PlaceSavedFragment placeSavedFragment;
    private BlogSavedFragment blogSavedFragment;
    private AllSavedFragment allSavedFragment;
    private PhotoSavedFragment photoSavedFragment;
    private LinearLayout llBack;
    private LinearLayout llMore;

    public UserSavedScreenPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The home-service flag is read fresh on every call, so a change after initUI is picked up;
     * btnMore is still null if initUI has not run.
     */
    public void onTabVisible(){
        if(btnMore!=null){
            if(GlobalData.getInstance().isHomeService()){
                btnMore.setVisibility(View.VISIBLE);
            } else {
                btnMore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.tab_home_saved_view_fragment;
    }

    @Override
    protected void initUI(View parent) {
        llBack = (LinearLayout) findViewById(parent, com.pellavio.base.R.id.llBack);
        icHomeBack = (AppCompatImageView) findViewById(parent, com.pellavio.login.R.id.ic_home_back);
        txtTitle = (TextView) findViewById(parent, com.pellavio.payment.R.id.txtTitle);
        txtSubTitle = (TextView) findViewById(parent, com.pellavio.login.R.id.txtSubTitle);
        llMore = (LinearLayout) findViewById(parent, com.pellavio.base.R.id.llMore);
        btnMore = (AppCompatImageView) findViewById(parent, com.pellavio.login.R.id.btn_more);

        txtTitle.setText(R.string.txt_saved);
        llBack.setVisibility(View.GONE);

        // The toolbar's more button is reused as a search button.
        btnMore.setImageResource(com.pellavio.base.R.drawable.vc_search);

        if(GlobalData.getInstance().isHomeService()){
            btnMore.setVisibility(View.VISIBLE);
        } else {
            btnMore.setVisibility(View.GONE);
        }
        // A tap switches the main activity to its search tab, then logs a Search event tagged with
        // the current city name.
        btnMore.setOnClickListener(v -> {
            MainActivity.getInstance().switchTabSearch(null);
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                    TrackingConstants.getUserSavedScreenName(),
                    "Search",
                    CommonGlobalData.getInstance().getCurrentCityName(),
                    false);
        });

        tabLayout = (TabLayout) parent.findViewById(R.id.tabLayout);

        // The All tab starts in the selected color because TabLayout selects the first tab added
        // to an empty layout.
        TabLayout.Tab tabAll = tabLayout.newTab();
        tabViewAll = new CustomTabView(getActivity(), R.layout.simple_tab_item_layout);
        tabViewAll.setTitle(R.string.TEXT_ALL);
        tabViewAll.setTextColorState(true, tabColorPrimary);
        tabAll.setCustomView(tabViewAll);

        TabLayout.Tab tabPlace = tabLayout.newTab();
        tabViewPlace = new CustomTabView(getActivity(), R.layout.simple_tab_item_layout);
        tabViewPlace.setTitle(R.string.TAB_SAVED_PLACES_TITLE);
        tabPlace.setCustomView(tabViewPlace);

        TabLayout.Tab tabPhoto = tabLayout.newTab();
        tabViewPhoto = new CustomTabView(getActivity(), R.layout.simple_tab_item_layout);
        tabViewPhoto.setTitle(R.string.WHAT_PHOTO);
        tabPhoto.setCustomView(tabViewPhoto);

        TabLayout.Tab tabBlog = tabLayout.newTab();
        tabViewBlogs = new CustomTabView(getActivity(), R.layout.simple_tab_item_layout);
        tabViewBlogs.setTitle(R.string.TAB_SAVED_BLOGS_TITLE);
        tabBlog.setCustomView(tabViewBlogs);

        // Adding in this order gives positions 0 to 3. Selecting All on the first add does not
        // reach the listener, because the listener is registered only afterwards.
        tabLayout.addTab(tabAll);
        tabLayout.addTab(tabPlace);
        tabLayout.addTab(tabPhoto);
        tabLayout.addTab(tabBlog);

        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so an empty
        // value skips the indicator color.
        if (!TextUtils.isEmpty(tabColorPrimary)) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabColorPrimary));
        }

        // Selection delegates to switchPage, and unselection returns the old tab's text to the
        // plain color. Reselecting does nothing, so tapping the current tab does not reload its
        // page.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == tabAllIndex) {
                    tabViewAll.setTextColorState(false, tabColorPrimary);
                } else if (tab.getPosition() == tabPlaceIndex) {
                    tabViewPlace.setTextColorState(false, tabColorPrimary);
                } else if (tab.getPosition() == tabPhotoIndex) {
                    tabViewPhoto.setTextColorState(false, tabColorPrimary);
                } else if (tab.getPosition() == tabBlogIndex) {
                    tabViewBlogs.setTextColorState(false, tabColorPrimary);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Shows the page saved in currentPage; when it is another tab, that tab is selected so the
        // listener moves the selection off the All tab and switches the page.
        TabLayout.Tab savedTab = tabLayout.getTabAt(currentPage);
        // If currentPage is outside 0 to 3, getTabAt returns null and switchPage recolors nothing,
        // logs "All", keeps the out-of-range value and shows the All fragment through the default
        // case.
        if (currentPage != tabAllIndex && savedTab != null) {
            savedTab.select();
        } else {
            switchPage(currentPage);
        }
    }



    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {
    }

    /**
     * Example: pos 2 colors the Photos tab, sends ShowSavedContent with action "Photos", stores 2
     * and shows the PhotoSavedFragment. An unknown pos leaves the action at "All".
     */
    private void switchPage(int pos) {
        String trackingAction = "All";
        if (pos == tabAllIndex) {
            tabViewAll.setTextColorState(true, tabColorPrimary);
            trackingAction = "All";
        } else if (pos == tabPlaceIndex) {
            tabViewPlace.setTextColorState(true, tabColorPrimary);
            trackingAction = "Places";
        } else if (pos == tabPhotoIndex) {
            trackingAction = "Photos";
            tabViewPhoto.setTextColorState(true, tabColorPrimary);
        } else if (pos == tabBlogIndex) {
            tabViewBlogs.setTextColorState(true, tabColorPrimary);
            trackingAction = "Blogs";
        }

        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                TrackingConstants.getUserSavedScreenName(),
                "ShowSavedContent",
                trackingAction,
                false);

        // Set before the fragment swap, so the restored tab follows the latest choice even when
        // showFragment fails and only logs the error.
        currentPage = pos;
        showFragment(getFragmentAtPosition(pos));
    }

    /**
     * Creates each tab's fragment on first request and caches it in its field, so later switches
     * return the same instance. Any unknown position falls back to the All fragment.
     */
    public BaseFragment getFragmentAtPosition(int pos) {
        BaseFragment fragment;
        switch (pos) {
            case tabPlaceIndex:
                if (placeSavedFragment == null) {
                    placeSavedFragment = new PlaceSavedFragment();
                }
                fragment = placeSavedFragment;
                break;
            case tabBlogIndex:
                if (blogSavedFragment == null) {
                    blogSavedFragment = BlogSavedFragment.newInstance();
                }
                fragment = blogSavedFragment;
                break;
            case tabAllIndex:
                if (allSavedFragment == null) {
                    allSavedFragment = AllSavedFragment.newInstance();
                }
                fragment = allSavedFragment;
                break;
            case tabPhotoIndex:
                if (photoSavedFragment == null) {
                    photoSavedFragment = new PhotoSavedFragment();
                }
                fragment = photoSavedFragment;
                break;
            default:
                if (allSavedFragment == null) {
                    allSavedFragment = AllSavedFragment.newInstance();
                }
                fragment = allSavedFragment;
                break;
        }
        return fragment;
    }

    /**
     * Nothing happens for a null fragment or a null manager. commitAllowingStateLoss lets the
     * replace go through even after the host has saved its state, and any exception is logged
     * rather than thrown.
     */
    private void showFragment(Fragment fragment) {
        try {
            if (fragment != null) {
                if (getFragmentManager() != null) {
                    // This removal uses commit(), which throws IllegalStateException once state is
                    // saved. removeCurrentFragment catches and logs that exception, and the
                    // replace below still runs.
                    removeCurrentFragment();
                    getFragmentManager().beginTransaction().replace(R.id.tab_home_user_saved, fragment).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

    private void removeCurrentFragment() {
        try {
            if (getFragmentManager() != null) {
                if (getFragmentManager().findFragmentById(R.id.tab_home_user_saved) != null) {
                    getFragmentManager().beginTransaction()
                            .remove(getFragmentManager().findFragmentById(R.id.tab_home_user_saved))
                            .commit();
                }
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

    /**
     * By default the activity's support manager is used; the fragment host overrides this with its
     * child manager.
     */
    public FragmentManager getFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }


    /**
     * Results are passed on only to the Places fragment, and only while it is visible.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (placeSavedFragment != null && placeSavedFragment.isVisible())
            placeSavedFragment.onActivityResult(requestCode, resultCode, data);

    }
}
