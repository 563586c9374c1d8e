/*
 * Hosts the main screen as a pager of five tab fragments under a footer tab bar, and implements
 * the screen view interface that the interactors call back into. createFragmentArray builds the
 * fragments in tab-index order and hands this presenter to each one. The footer listener turns
 * each tab's tag into a page index. The presenter owns the two interactors, forwards activity
 * results to every tab, and toggles the loading overlay, the tab bar and the notification dot.
 */
package com.pellavio.ui.functions.mainscreen;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.BaseHFPagerPresenter;
import com.pellavio.common.plugins.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.HideMainTabEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.account.TabAccountFragment;
import com.pellavio.ui.functions.mainscreen.home.HomeScreenFragment;
import com.pellavio.ui.functions.mainscreen.orderhistory.UserOrderHistoryFragment;
import com.pellavio.ui.functions.mainscreen.saved.UserSavedScreenFragment;
import com.pellavio.ui.functions.notification.TabNotificationFragment;
import com.pellavio.ui.functions.search2.SearchFragment2;
import com.pellavio.ui.views.TabHostLayout;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MainScreenViewPresenter extends BaseHFPagerPresenter implements IMainScreenView, KeyboardVisibilityEventListener {
    /**
     * Page indices; they must match the fragment order returned by createFragmentArray.
     */
    public static final int MAIN_TAB_HOME                 = 0;
    public static final int MAIN_TAB_SAVED                = 1;
    public static final int MAIN_TAB_SEARCH_OR_HISTORY    = 2;
    public static final int MAIN_TAB_NOTIFICATION         = 3;
    public static final int MAIN_TAB_PROFILE              = 4;

    /**
     * These initializers run after the superclass constructor returns and before the constructor
     * body, so getTaskManager() is called on an already constructed base.
     */
    private FoodyServiceInteractor foodyServiceInteractor = new FoodyServiceInteractor(this);
    private MainScreenMoreActionInteractor mainScreenMoreActionInteractor = new MainScreenMoreActionInteractor(this, getTaskManager());

    public FoodyServiceInteractor getFoodyServiceInteractor(){
        return foodyServiceInteractor;
    }

    public MainScreenMoreActionInteractor getMainScreenMoreActionInteractor() {
        return mainScreenMoreActionInteractor;
    }

    public MainScreenViewPresenter(FragmentActivity activity){
        super(activity);
    }

    /**
     * mainTabHolder and icHasNotification stay null until the footer is inflated in
     * addHeaderFooter; overlayViewLoading stays null until initUI runs.
     */
    private TabHostLayout mainTabHolder;
    private View overlayViewLoading;
    private View icHasNotification;

    @Override
    public void initUI(View view) {
        super.initUI(view);
        view.setBackgroundResource(R.drawable.bg_main);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The overlay is inflated without a parent and appended last to the root. This cast
        // assumes the root view is a ViewGroup.
        overlayViewLoading = inflater.inflate(com.pellavio.base.R.layout.generic_loading_bar_layout, null, false);
        ((ViewGroup) view).addView(overlayViewLoading);
    }

    @Override
    public void initEvents(){
        super.initEvents();
        // refreshUI registers push and hides the overlay once events are wired.
        refreshUI();
    }

    private HomeScreenFragment homeScreenFragment;
    private UserSavedScreenFragment savedScreenFragment;
    private UserOrderHistoryFragment tabOrderHistoryFragment;
    private TabNotificationFragment tabNotificationFragment;
    private TabAccountFragment tabAccountFragment;

    @Override
    @NonNull
    protected BaseFragment[] createFragmentArray() {
        // Each fragment gets this presenter so it can drive tab switches and the badge.
        homeScreenFragment = new HomeScreenFragment();
        homeScreenFragment.setMainScreenView(this);
        savedScreenFragment = new UserSavedScreenFragment();
        savedScreenFragment.setMainScreenView(this);
        tabOrderHistoryFragment = new UserOrderHistoryFragment();
        tabOrderHistoryFragment.setMainScreenView(this);
        tabNotificationFragment = new TabNotificationFragment();
        tabNotificationFragment.setMainScreenView(this);
        tabAccountFragment = new TabAccountFragment();
        tabAccountFragment.setMainScreenView(this);

        return new BaseFragment[]{
                homeScreenFragment,
                savedScreenFragment,
                tabOrderHistoryFragment,
                tabNotificationFragment,
                tabAccountFragment
        };
    }

    @Override
    protected boolean isViewPagerSwipeEnabled() {
        // With swiping disabled, pages change only through the tab bar or the switch methods.
        return false;
    }

    @Override
    protected void addHeaderFooter() {
        addFooterView(R.layout.main_screen_footer_layout, footerView -> {
            mainTabHolder = (TabHostLayout) footerView.findViewById(R.id.mainTabHolder);
            icHasNotification = footerView.findViewById(R.id.icHasNotification);

            mainTabHolder.setListeners(tabView -> {
                // The tab's tag must hold the page index as a number. Tapping the current tab
                // scrolls to the top instead of switching, and the keyboard is hidden in both
                // cases.
                int tabIndexFocused = Integer.parseInt(tabView.getTag().toString());
                if (tabIndexFocused == getCurrentPageIndex()) {
                    scrollToTop();
                } else {
                    switchPage(tabIndexFocused);
                    mainTabHolder.setCurrentPosition(tabIndexFocused);
                }
                hideSoftKeyboard();
            });
        });
    }


    @Override
    public void reAttackAllTab() {
    }

    @Override
    public void removeAllTab() {
    }

    @Override
    public void refreshUI() {
        // Starts FCM token setup, device registration and an unread-count refresh through the
        // interactor, then hides the loading overlay.
        mainScreenMoreActionInteractor.registerGCM();
        showOverlayViewLoading(false);
    }

    @Override
    public void switchTabHomeCategory() {

    }

    @Override
    public void switchTabHome() {

    }

    @Override
    public void joinGroupOrder(String providerId, String orderId) {

    }

    @Override
    public void switchTabHome(int subTabIndex) {
        // homeScreenFragment is set in createFragmentArray, which must run before this method is
        // called.
        switchPage(MAIN_TAB_HOME);
        homeScreenFragment.switchHomePlacePhotoPage(subTabIndex, true);
    }

    @Override
    public void switchTabSaved() {

    }

    @Override
    public void switchTabCollection() {

    }

    @Override
    public void switchTabCollection(int subTabIndex) {

    }

    @Override
    public void switchTabHistory() {
    }

    @Override
    public void switchTabSearch(SearchFragment2.SearchOption searchOption) {

    }

    @Override
    public void switchTabNotify(int filterTab) {
        // The filter tab is forwarded only after the notification page is selected.
        switchPage(MAIN_TAB_NOTIFICATION);
        tabNotificationFragment.switchTab(filterTab);
    }

    @Override
    public void backFromTabSearch() {

    }

    @Override
    public void backFromTabCollection() {

    }

    @Override
    public void checkHomeNoti(int delayTime) {

    }

    @Override
    public void destroy() {
        super.destroy();
        // Services are unregistered after the base class has torn down.
        unRegisterServices();
    }

    @Override
    public void registerServices() {
        foodyServiceInteractor.registerServices();
    }

    @Override
    public void unRegisterServices() {
        foodyServiceInteractor.unRegisterServices();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every tab receives every result, so each fragment must check requestCode itself.
        homeScreenFragment.onActivityResult(requestCode, resultCode, data);
        savedScreenFragment.onActivityResult(requestCode, resultCode, data);
        tabOrderHistoryFragment.onActivityResult(requestCode, resultCode, data);
        tabNotificationFragment.onActivityResult(requestCode, resultCode, data);
        tabAccountFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        // An open keyboard hides the tab bar and publishes HideMainTabEvent with the same flag.
        // Nothing happens before the footer exists.
        if (mainTabHolder != null) {
            mainTabHolder.setVisibility(isOpen ? View.GONE : View.VISIBLE);
            DefaultEventManager.getInstance().publishEvent(new HideMainTabEvent(isOpen));
        }
    }

    @Override
    public void showOverlayViewLoading(boolean isShowOverlayViewLoading) {
        if (overlayViewLoading != null) {
            if (isShowOverlayViewLoading) {
                overlayViewLoading.setVisibility(View.VISIBLE);
            } else {
                overlayViewLoading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public FragmentActivity getMainActivity() {
        return getActivity();
    }

    @Override
    public void hiddenPopupDetectLocation() {
        if (foodyServiceInteractor != null) {
            foodyServiceInteractor.hiddenPopupDetectLocation();
        }
    }

    @Override
    public void updateBadge(int count) {
        // toggle the notification dot and the launcher badge
        getActivity().runOnUiThread(() -> {
            // Zero or negative counts hide the dot, and the raw count, e.g. 0, is still passed to
            // the launcher badge.
            if (count <= 0) {
                icHasNotification.setVisibility(View.GONE);
            } else {
                icHasNotification.setVisibility(View.VISIBLE);
            }
            ShortcutBadger.with(getActivity().getApplicationContext()).count(count);
        });
    }

    @Override
    public void onShowMenuBar(boolean isShow) {
        // mainTabHolder must already be inflated, because it is not checked for null here.
        if (isShow) {
            mainTabHolder.setVisibility(View.VISIBLE);
        } else {
            mainTabHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateHomeIcon(int iconServiceMode) {

    }
}
