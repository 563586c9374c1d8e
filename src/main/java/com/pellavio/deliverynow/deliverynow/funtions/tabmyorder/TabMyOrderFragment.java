/*
 * Hosts the My Order tab: a pager with three child fragments that cannot be swiped, driven by a
 * three-position toggle. Each toggle change calls a selectTab method, which shows the setting
 * button only for history, notifies the child and moves the pager. The incoming fragment calls
 * back through onInComingOrder to bring its own page forward. Activity results and language
 * changes are passed on to all three children, and language changes also go to the group-order
 * join box in the header.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.pellavio.base.listview.adapter.ViewPagerAdapter;
import com.pellavio.common.view.CustomViewPager;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.BoxJoinToGroupOrderPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.InComingOrderFragment;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.OnInComingOrderListener;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft.ListDraftOrderFragment;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.history.HistoryOrderFragment;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public class TabMyOrderFragment extends BaseFragment implements View.OnClickListener,
    OnInComingOrderListener, BaseToggleSwitch.OnToggleSwitchChangeListener {


    private ViewPagerAdapter adapter;
    private CustomViewPager viewPager;
    private HistoryOrderFragment historyOrderFragment;
    private InComingOrderFragment inComingOrderFragment;
    private ListDraftOrderFragment listDraftOrderFragment;


    private View btnSearch;
    private View btnSetting;
    private View llHeaderTabMyOrder;
    private ToggleSwitch toggleSwitch;

    private BoxJoinToGroupOrderPresenter boxJoinToGroupOrderPresenter;
    /**
     * -1 is the neutral value. Any other value set through setHistoryFilter makes the next
     * onTabVisible skip the incoming fragment's refresh, and that call then resets the field to
     * -1. Beyond that comparison the value is never read.
     */
    private int historyFilter = -1;

    public void setHistoryFilter(int historyFilter) {
        this.historyFilter = historyFilter;
    }

    public static TabMyOrderFragment newInstance() {

        // The fragment is created with an empty arguments Bundle, so nothing is passed in through
        // arguments.
        Bundle args = new Bundle();

        TabMyOrderFragment fragment = new TabMyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        llHeaderTabMyOrder = findViewId(R.id.ll_header_tab_my_order);
        btnSetting = findViewId(R.id.btn_setting);
        toggleSwitch = (ToggleSwitch) findViewId(R.id.tg_tab_my_order);
        btnSearch = findViewId(R.id.btn_search);

        viewPager = (CustomViewPager) findViewId(R.id.view_pager_my_order);

        // The children are created only here. The null checks in other methods cover calls made
        // before setUpUI has run.
        historyOrderFragment = HistoryOrderFragment.newInstance();
        inComingOrderFragment = InComingOrderFragment.newInstance();
        listDraftOrderFragment = ListDraftOrderFragment.newInstance();
        // Registering this fragment lets the incoming child call onInComingOrder.
        inComingOrderFragment.setOnInComingOrderListener(this);

        // The order of the fragments passed here fixes the page indexes: 0 history, 1 incoming, 2
        // draft. The toggle, scrollToTop and the selectTab methods all depend on this order.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), historyOrderFragment, inComingOrderFragment, listDraftOrderFragment);
        boxJoinToGroupOrderPresenter = new BoxJoinToGroupOrderPresenter(getActivity(), llHeaderTabMyOrder);
        boxJoinToGroupOrderPresenter.createView();

        viewPager.setAdapter(adapter);
        // A limit of 2 with three pages keeps all three children alive whichever page is shown, so
        // switching pages does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        // With swiping off, pages change only through the toggle or code.
        viewPager.setSwipeEnabled(false);
        btnSetting.setOnClickListener(this);
        toggleSwitch.setOnToggleSwitchChangeListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v == btnSetting) {
            // The filter screen opens only when checkLogin returns true for this activity.
            if (DNFoodyAction.checkLogin(getActivity()))
                DNFoodyAction.openFilterOrder(getActivity());
        } else if (v == btnSearch) {
            DNFoodyAction.openSearch(getActivity());
        }
    }

    @Override
    public void onTabVisible() {
        // These checks skip the whole sync when the tab becomes visible before setUpUI has created
        // the pager and children.
        if (viewPager != null && historyOrderFragment != null && inComingOrderFragment != null) {
            // Moves the toggle to the pager's current page so the two agree when the tab comes
            // back into view.
            toggleSwitch.setCheckedTogglePosition(viewPager.getCurrentItem(), true);
            if (UserManager.getInstance().isLoggedIn() && historyFilter == -1) {
                inComingOrderFragment.onTabVisible();
            }
            // Resetting here means a history filter suppresses the incoming refresh only once.
            historyFilter = -1;
        }
    }

    /*
     * Scrolls the currently selected tab to top
     */

    @Override
    public void scrollToTop() {
        // Only the child on the current page scrolls; any other index does nothing.
        if (viewPager.getCurrentItem() == 0) {
            if (historyOrderFragment != null) {
                historyOrderFragment.scrollToTop();
            }
        } else if (viewPager.getCurrentItem() == 1) {
            if (inComingOrderFragment != null) {
                inComingOrderFragment.scrollToTop();
            }
        } else if (viewPager.getCurrentItem() == 2) {
            if (listDraftOrderFragment != null) {
                listDraftOrderFragment.scrollToTop();
            }
        }
    }

    @Override
    public void onChangeLanguage() {
        // Detaching and then attaching each child rebuilds its view, so its text is reloaded in
        // the new language. Each child uses its own transaction, committed even if state was
        // already saved.
        getChildFragmentManager().beginTransaction().detach(historyOrderFragment).attach(historyOrderFragment).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().detach(inComingOrderFragment).attach(inComingOrderFragment).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().detach(listDraftOrderFragment).attach(listDraftOrderFragment).commitAllowingStateLoss();
        // The labels must follow the page order, because the toggle position is used directly as
        // the pager index.
        ArrayList<String> arrayListName = new ArrayList<String>();
        arrayListName.add(FUtils.getString(R.string.dn_txt_history));
        arrayListName.add(FUtils.getString(R.string.dn_txt_incoming));
        arrayListName.add(FUtils.getString(R.string.dn_txt_draft));
        toggleSwitch.setLabels(arrayListName);
        boxJoinToGroupOrderPresenter.onChangeLanguage();
    }

    @Override
    public void onInComingOrder() {
        // The Handler is tied to the calling thread's looper, and the page switch runs 200 ms
        // later. Unlike selectTabIncoming, this path does not call the incoming child's
        // onTabVisible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBtnSetting(false);
                viewPager.setCurrentItem(1);
                toggleSwitch.setCheckedTogglePosition(1, false);
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to every existing child whatever the request code, so each child must
        // ignore codes it does not own.
        super.onActivityResult(requestCode, resultCode, data);
        if (historyOrderFragment != null) {
            historyOrderFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (inComingOrderFragment != null) {
            inComingOrderFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (listDraftOrderFragment != null) {
            listDraftOrderFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onToggleSwitchChangeListener(String title, int position, boolean isChecked) {
        // Positions match the pager order; any position outside 0 to 2 is ignored.
        switch (position) {
            case 0:
                selectTabHistory();
                break;
            case 1:
                selectTabIncoming();
                break;
            case 2:
                selectTabDraft();
                break;

            default:
                break;
        }
    }

    public void performJoinGroupOrder(String groupOrderId, String code) {
        // boxJoinToGroupOrderPresenter exists only after setUpUI, so this must not be called
        // earlier.
        boxJoinToGroupOrderPresenter.performJoinGroupOrder(groupOrderId, code);
    }

    public void selectTabHistory() {
        // The setting button is set first, then the child is notified, then the pager moves, the
        // same order used for the other two tabs.
        showBtnSetting(true);
        if (historyOrderFragment != null) {
            historyOrderFragment.onTabVisible();
        }
        viewPager.setCurrentItem(0);

    }

    private void selectTabIncoming() {
        showBtnSetting(false);
        if (inComingOrderFragment != null) {
            inComingOrderFragment.onTabVisible();
        }
        viewPager.setCurrentItem(1);
    }

    private void selectTabDraft() {
        showBtnSetting(false);
        if (listDraftOrderFragment != null) {
            listDraftOrderFragment.onTabVisible();
        }
        viewPager.setCurrentItem(2);
    }

    private void showBtnSetting(boolean isHistory) {
        // INVISIBLE rather than GONE keeps the button's space, so the header layout does not shift
        // between tabs.
        btnSetting.setVisibility(isHistory ? View.VISIBLE : View.INVISIBLE);
    }

}
