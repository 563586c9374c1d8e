/*
 * Runs the order history tab. A ToggleSwitch with two or three labels chooses which of up to three
 * child fragments (incoming, history, draft) fills the tab_home_history container. Fragments are
 * created lazily and cached on each presenter instance, but the selected page is a static field
 * shared by every instance. switchPage updates the settings button, sends an analytics event,
 * moves the toggle and swaps the container's fragment through getFragmentManager, which a hosting
 * fragment can override. The presenter also wires the settings and search buttons and sets up a
 * box for joining group orders.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.BoxJoinToGroupOrderPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.orderhistory.coming.OrderComingFragment;
import com.pellavio.ui.functions.mainscreen.orderhistory.draftorder.FoodyListDraftOrderFragment;
import com.pellavio.ui.functions.mainscreen.orderhistory.history.OrderHistoryFragment;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.vn.activity.MainActivity;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.List;

public class UserOrderHistoryPresenter extends BaseViewPresenter implements IUserOrderHistoryPresenter, BaseToggleSwitch.OnToggleSwitchChangeListener, View.OnClickListener {

    private OrderComingFragment orderComingFragment;

    private OrderHistoryFragment orderHistoryFragment;
    private FoodyListDraftOrderFragment listDraftOrderFragment;

    private ToggleSwitch toggleSwitch;
    private View btnSetting;
    private View btnSearch;
    private View llHeaderTabMyOrder;
    private View llBoxGroupOrder;
    private BoxJoinToGroupOrderPresenter boxJoinToGroupOrderPresenter;
    public static final int HISTORY_COMING = 0;
    public static final int HISTORY_ORDER = 1;
    public static final int HISTORY_DRAFT_ORDER = 2;
    /**
     * Static, so the last selected page is shared by all presenter instances and outlives them.
     * scrollToTop uses it to pick the fragment to scroll.
     */
    public static int currentPage = HISTORY_COMING;

    public UserOrderHistoryPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int layoutId() {
        return R.layout.tab_home_history_view_fragment;
    }

    @Override
    protected void initUI(View view) {
        llHeaderTabMyOrder = findViewById(view, R.id.ll_header_tab_my_order);
        btnSetting = findViewById(view, R.id.btn_setting);
        toggleSwitch = (ToggleSwitch) findViewById(view, R.id.tg_tab_my_order);
        // These two views are looked up by ids from other modules' R classes.
        btnSearch = view.findViewById(com.pellavio.login.R.id.btn_search);
        llBoxGroupOrder = view.findViewById(com.pellavio.deliverynow.R.id.llBoxGroupOrder);
        boxJoinToGroupOrderPresenter = new BoxJoinToGroupOrderPresenter(getActivity(), llBoxGroupOrder);
        boxJoinToGroupOrderPresenter.createView();

        btnSetting.setOnClickListener(this);
        toggleSwitch.setOnToggleSwitchChangeListener(this);
        btnSearch.setOnClickListener(this);

        List<String> items = new ArrayList<String>();
        // On the Indo server the first label is the voucher text, but position 0 still maps to
        // OrderComingFragment in getFragmentAtPosition.
        if (FoodySettings.getInstance().isIndoServer()) {
            items.add(FUtils.getString(R.string.txt_my_voucher));
            items.add(FUtils.getString(R.string.dn_txt_history));
        } else {
            items.add(FUtils.getString(R.string.dn_txt_incoming));
            items.add(FUtils.getString(R.string.dn_txt_history));
        }

        // The third label (position 2, drafts) and the group-order box appear only when the
        // delivery service is available. Otherwise the toggle has just two positions.
        if (GlobalData.getInstance().hasDeliveryService()) {
            items.add(FUtils.getString(R.string.dn_txt_draft));
            llBoxGroupOrder.setVisibility(View.VISIBLE);
        } else {
            llBoxGroupOrder.setVisibility(View.GONE);
        }

        toggleSwitch.setLabels(items);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {
        // Each data load starts on the incoming page, which resets the shared currentPage.
        switchPage(HISTORY_COMING);
    }

    @Override
    public void onClick(View v) {
        if (v == btnSetting) {
            // Settings need a logged-in user. Without one, only the login screen opens.
            if (!LoginUtils.isLogin()) {
                FoodyAction.openLogin(getActivity());
                return;
            }
            Intent intent = new Intent(getActivity(), OrderHistorySettingFilterActivity.class);
            // Started on the activity, so the result for request code 237 comes back through the
            // activity's onActivityResult, not a fragment's.
            getActivity().startActivityForResult(intent, 237);
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getOrderScreenName(), "ViewOrderSetting", CommonGlobalData.getInstance().getCurrentCityName(), false);
        }else if (v == btnSearch) {
            MainActivity.getInstance().switchTabSearch(null);
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getOrderScreenName(), "Search", CommonGlobalData.getInstance().getCurrentCityName(), false);
        }
    }

    @Override
    public void scrollToTop() {
        BaseFragment fragment = getFragmentAtPosition(currentPage);
        if (fragment != null) {
            fragment.scrollToTop();
        }
    }

    @Override
    public void onToggleSwitchChangeListener(String title, int position, boolean isChecked) {
        // Reselecting the current page does nothing, so its fragment is not removed and added
        // again.
        if (currentPage != position) {
            switchPage(position);
        }
    }

    public void performJoinGroupOrder(String codeOrder, String code) {
        boxJoinToGroupOrderPresenter.performJoinGroupOrder(codeOrder, code);
    }

    private void showBtnSetting(boolean show) {
        btnSetting.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void switchPage(int position) {
        currentPage = position;
        // toggleSwitch is null until initUI has run. In that case the button, analytics and toggle
        // updates are skipped, but the fragment is still shown.
        if (toggleSwitch != null) {
            // The settings button shows only on the history page. INVISIBLE keeps its space in the
            // layout, so the header does not shift.
            if (currentPage == HISTORY_ORDER) {
                showBtnSetting(true);
            } else {
                showBtnSetting(false);
            }

            // Analytics records "Incoming" for position 0 and "History" for every other position,
            // including drafts.
            if (position == HISTORY_COMING) {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getOrderScreenName(), "ShowOrderType", "Incoming", false);
            } else {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getOrderScreenName(), "ShowOrderType", "History", false);
            }
            toggleSwitch.setCheckedTogglePosition(position);
        }
        showFragment(getFragmentAtPosition(position));
    }

    /**
     * Any position other than HISTORY_ORDER or HISTORY_DRAFT_ORDER falls through to the incoming
     * fragment. Each fragment is created once and then reused. Only the incoming fragment is given
     * this presenter, which lets it call onFirstLoadCommingEmpty.
     */
    public BaseFragment getFragmentAtPosition(int position) {
        BaseFragment baseFragment;
        if (position == HISTORY_DRAFT_ORDER) {
            if (listDraftOrderFragment == null) {
                listDraftOrderFragment = new FoodyListDraftOrderFragment();
            }
            baseFragment = listDraftOrderFragment;
        } else if (position == HISTORY_ORDER) {
            if (orderHistoryFragment == null) {
                orderHistoryFragment = new OrderHistoryFragment();
            }
            baseFragment = orderHistoryFragment;
        } else {
            if (orderComingFragment == null) {
                orderComingFragment = new OrderComingFragment();
                orderComingFragment.setOrderHistoryPresenter(this);
            }
            baseFragment = orderComingFragment;
        }
        return baseFragment;
    }

    @Override
    public void onFirstLoadCommingEmpty() {
        // The first time the incoming list loads empty, jumps to the history page once. The
        // first-clicked flag stops this from repeating. It does not happen on the Indo server,
        // where page 0 is the voucher page.
        if (!isFirstClicked()) {
            if (!FoodySettings.getInstance().isIndoServer()) {
                switchPage(HISTORY_ORDER);
                setFirstClicked(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the incoming and history fragments that have been created receive the result.
        if(orderComingFragment != null){
            orderComingFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(orderHistoryFragment != null){
            orderHistoryFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Removes whatever is in the container, then replaces it with the chosen fragment.
     * commitAllowingStateLoss lets the replace go through even after the activity has saved its
     * state. Any exception is logged and not rethrown.
     */
    private void showFragment(Fragment fmag) {
        try {
            if (fmag == null) return;
            if (getFragmentManager() != null) {
                removeCurrentFragment();
                getFragmentManager().beginTransaction().replace(R.id.tab_home_history, fmag).commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
    }

    private void removeCurrentFragment() {
        try {
            if (getFragmentManager() != null && getFragmentManager().findFragmentById(R.id.tab_home_history) != null) {
                // If this plain commit throws, the exception is caught here, so showFragment still
                // goes on to its replace.
                getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.tab_home_history)).commit();
            }
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
    }

    /**
     * Uses the activity's support manager by default. UserOrderHistoryFragment overrides this to
     * return its child manager, or null when detached.
     */
    public FragmentManager getFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }
}
