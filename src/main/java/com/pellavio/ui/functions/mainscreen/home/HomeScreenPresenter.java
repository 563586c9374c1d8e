/*
 * Hosts the home tab's pages in one container and swaps fragments by page code. Each switch method
 * calls switchPage, which stores the code in the static currentPage. It then builds or reuses the
 * matching fragment in getFragmentAtPosition and hands it to showFragment, which empties the
 * container and replaces its content. Most switch methods then ask the main screen view to update
 * the home icon. Back presses, activity results and tab-hidden events go to the visible fragments,
 * and back from the other pages can lead to the category list. Subclasses must supply the
 * FragmentManager.
 */
package com.pellavio.ui.functions.mainscreen.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.utils.FLog;

public abstract class HomeScreenPresenter extends BaseViewPresenter implements IHomeScreenPresenter {

    /**
     * Page codes used as positions by switchPage and getFragmentAtPosition. Code 5 gets its own
     * icon in getIconHomeServiceMode but has no branch in getFragmentAtPosition, so it shows the
     * category list.
     */
    public static final int HOME_MODE_FOODY_HOME = 1;
    public static final int HOME_MODE_NON = 0;
    public static final int HOME_MODE_DELIVERY = 2;
    public static final int HOME_MODE_TABLENON = 3;
    public static final int HOME_MODE_SEFT_ORDER = 4;
    public static final int HOME_MODE_COUPON = 5;
    /**
     * Static, so the page index is shared by every presenter instance; only switchPage writes it.
     */
    public static int currentPage = 0;
    /**
     * These fragments are created lazily by getFragmentAtPosition and then reused, so each page
     * keeps one instance per presenter.
     */
    private HomeListCateroryViewFragment homeListCateroryViewFragment;
    private HomePlacePhotoFragment homePlacePhotoFragment;
    private HomeDeliveryFragment homeDeliveryFragment;
    private BrowserPlaceSupportBookingFragment browserPlaceSupportBookingFragment;
    private ListResPosFragment listResPosFragment;

    @Override
    protected int layoutId() {
        return R.layout.tab_home_fragment_host;
    }

    /**
     * The fragment last placed in the host container, compared by identity to detect that the same
     * page was chosen again.
     */
    private BaseFragment currentFragment = null;

    /**
     * Choosing the page already shown only scrolls it to the top. A null fragment or a missing
     * FragmentManager makes this a no-op, and any exception is logged instead of thrown.
     */
    private void showFragment(BaseFragment fragment) {
        try {
            if (fragment == null) return;
            if (getFragmentManager() == null) return;
            if (currentFragment != null && currentFragment == fragment) {
                currentFragment.scrollToTop();
                return;
            }
            // Empties the container before the replace transaction is queued.
            removeCurrentFragment();

            getFragmentManager().beginTransaction()
                    .replace(R.id.tab_home_fragment_host, fragment)
                    .commitAllowingStateLoss();

            // Set only after the transaction is queued, so an exception above leaves the previous
            // value in place.
            currentFragment = fragment;
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Does nothing when there is no FragmentManager or the container holds no fragment.
     */
    private void removeCurrentFragment() {
        try {
            if (getFragmentManager() == null) return;
            if (getFragmentManager().findFragmentById(R.id.tab_home_fragment_host) == null) return;
            getFragmentManager().beginTransaction()
                    .remove(getFragmentManager().findFragmentById(R.id.tab_home_fragment_host))
                    .commit();
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }


    /**
     * Supplied by subclasses; every use in this class checks it for null first.
     */
    public abstract FragmentManager getFragmentManager();

    public HomeScreenPresenter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void initUI(View v) {
        // Starts on the category page; initDefault may then move to page 1.
        switchPage(0);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void initData() {

    }

    @Override
    public int getCurrentPageIndex() {
        return currentPage;
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // Without the home service flag, the presenter opens on the place/photo page (1) instead
        // of the category list.
        if (!GlobalData.getInstance().isHomeService())
            switchPage(1);
    }

    @Override
    public void switchHomePlacePhotoScreen() {
        // Showing page 1 first makes getFragmentAtPosition create homePlacePhotoFragment, so the
        // call at the end never sees null.
        switchPage(1);

        int index = ItemSection.SectionCode.place_feed.ordinal();
        String mode = CommonGlobalData.getInstance().getDefaultHomeMode();
        // A default mode of "Photo" (in any case) selects photo_feed, and any other non-empty mode
        // selects place_feed. An empty mode falls back to the "tabindex" saved in the "homescreen"
        // preferences, which defaults to place_feed.
        if (!TextUtils.isEmpty(mode)) {
            if (mode.equalsIgnoreCase("Photo"))
                index = ItemSection.SectionCode.photo_feed.ordinal();
            else
                index = ItemSection.SectionCode.place_feed.ordinal();
        } else {
            SharedPreferences sp = getActivity().getSharedPreferences("homescreen", Context.MODE_PRIVATE);
            index = sp.getInt("tabindex", ItemSection.SectionCode.place_feed.ordinal());
        }
        homePlacePhotoFragment.switchPage(index, false);
    }

    public void switchPage(int pos) {
        // The page is recorded before it is shown, so getCurrentPageIndex reports the request even
        // if showing fails.
        currentPage = pos;
        showFragment(getFragmentAtPosition(pos));
    }


    /**
     * Returns the cached fragment for a page code, creating it on first request and giving it this
     * presenter. Only the place/photo fragment also gets the main screen view. Codes 0 and 5 and
     * any unknown value all yield the category fragment.
     */
    public BaseFragment getFragmentAtPosition(int pos) {
        BaseFragment fragment = null;
        if (pos == HOME_MODE_FOODY_HOME) {
            if (homePlacePhotoFragment == null) {
                homePlacePhotoFragment = new HomePlacePhotoFragment();
                homePlacePhotoFragment.setHomeScreenPresenter(this);
                homePlacePhotoFragment.setMainScreenView(getMainScreenView());
            }
            fragment = homePlacePhotoFragment;
        } else if (pos == HOME_MODE_DELIVERY) {
            if (homeDeliveryFragment == null) {
                homeDeliveryFragment = new HomeDeliveryFragment();
                homeDeliveryFragment.setHomeScreenPresenter(this);
            }
            fragment = homeDeliveryFragment;
        } else if (pos == HOME_MODE_TABLENON) {
            if (browserPlaceSupportBookingFragment == null) {
                browserPlaceSupportBookingFragment = new BrowserPlaceSupportBookingFragment();
                browserPlaceSupportBookingFragment.setHomeScreenPresenter(this);
            }
            fragment = browserPlaceSupportBookingFragment;
        } else if (pos == HOME_MODE_SEFT_ORDER) {
            if (listResPosFragment == null) {
                listResPosFragment = new ListResPosFragment();
                listResPosFragment.setHomeScreenPresenter(this);
            }
            fragment = listResPosFragment;
        } else {
            if (homeListCateroryViewFragment == null) {
                homeListCateroryViewFragment = new HomeListCateroryViewFragment();
                homeListCateroryViewFragment.setHomeScreenPresenter(this);
            }
            fragment = homeListCateroryViewFragment;
        }
        return fragment;
    }

    @Override
    public void switchHomeCategoryScreen() {
        switchPage(0);
        if (getMainScreenView() != null)
            getMainScreenView().updateHomeIcon(0);
    }

    @Override
    public void switchHomePlacePhotoPage(int index, boolean isSwipe) {
        switchPage(1);
        // Applies the queued replace at once, so homePlacePhotoFragment is attached before its
        // inner page is switched.
        if (getFragmentManager() != null)
            getFragmentManager().executePendingTransactions();
        homePlacePhotoFragment.switchPage(index, isSwipe);
    }

    @Override
    public void switchDeliveryBrowserScreen() {
        switchPage(2);
        if (getMainScreenView() != null)
            getMainScreenView().updateHomeIcon(2);
    }

    @Override
    public void switchTableNowBrowserScreen() {
        switchPage(3);
        if (getMainScreenView() != null)
            getMainScreenView().updateHomeIcon(3);
    }

    @Override
    public void switchSelfOrderBrowserScreen() {
        switchPage(4);
        if (getMainScreenView() != null)
            getMainScreenView().updateHomeIcon(4);
    }

    /**
     * Returns true only on the category page (0) and otherwise handles back itself. On page 1 a
     * visible place/photo fragment handles back first, and the category page is shown only when it
     * returns true. Any other page goes straight to the category page. For example, back on the
     * delivery page (2) shows page 0 and returns false.
     */
    public boolean onBackPressed() {
        boolean visibleTab = true;
        if (getCurrentPageIndex() != HomeScreenPresenter.HOME_MODE_NON) {
            if (getCurrentPageIndex() == HomeScreenPresenter.HOME_MODE_FOODY_HOME) {
                if (isVisibleFragment(homePlacePhotoFragment)) {
                    boolean needBackHome = homePlacePhotoFragment.onBackPressed();
                    if (needBackHome) {
                        switchHomeCategoryScreen();
                    }
                }
            } else {
                switchHomeCategoryScreen();
            }
            visibleTab = false;
        }
        return visibleTab;
    }

    /**
     * Icons by page code: 2, 3, 4 and 5 have their own icons. Code 1 uses the foody icon only when
     * the home service flag is set, and 0 or any other code keeps the default home icon.
     */
    public static int getIconHomeServiceMode(int pos) {
        int resourceIcon = R.drawable.ic_main_screen_home_selector;
        if (pos == 2) {
            resourceIcon = R.drawable.ic_main_screen_deli_home_selector;
        } else if (pos == 1) {
            if (GlobalData.getInstance().isHomeService())
                resourceIcon = R.drawable.ic_main_screen_foody_home_selector;
        } else if (pos == 3) {
            resourceIcon = R.drawable.ic_main_screen_tn_home_selector;
        } else if (pos == 4) {
            resourceIcon = R.drawable.ic_main_screen_self_order_home_selector;
        } else if (pos == 5) {
            resourceIcon = R.drawable.ic_main_screen_mainmenu_coupon_selector;
        }
        return resourceIcon;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the category and place/photo fragments, and only while
        // they are visible.
        if (isVisibleFragment(homeListCateroryViewFragment))
            homeListCateroryViewFragment.onActivityResult(requestCode, resultCode, data);
        if (isVisibleFragment(homePlacePhotoFragment))
            homePlacePhotoFragment.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isVisibleFragment(Fragment f) {
        return f != null && f.isVisible();
    }

    public void onTabInvisible() {
        // Same rule as onActivityResult: only visible category or place/photo fragments are told
        // the tab is hidden.
        if (isVisibleFragment(homeListCateroryViewFragment))
            homeListCateroryViewFragment.onTabInvisible();
        if (isVisibleFragment(homePlacePhotoFragment))
            homePlacePhotoFragment.onTabInvisible();
    }
}
