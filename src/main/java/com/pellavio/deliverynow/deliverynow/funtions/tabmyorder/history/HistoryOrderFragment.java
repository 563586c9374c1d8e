/*
 * Shows the signed-in user's order history as a list, filtered by an order status and a from/to
 * date range chosen in a header above the list. The presenter built in createViewPresenter owns
 * the list and loading state. This fragment keeps the current filter in status, calFromDate and
 * calToDate, pushes each change into the presenter through its setters, then calls refresh. Login
 * state gates everything: when signed out, the loading view shows a login prompt and the filter
 * header is hidden. A click on that prompt starts a login check, and its ActionLoginRequestEvent
 * comes back through the event manager registered in onCreate.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseFragment;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.utils.CalendarUtil;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.funtions.history.FilterHistoryQuickAction;
import com.pellavio.deliverynow.deliverynow.funtions.history.HistoryOrderPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.history.OnClickRequestLoginListener;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.UserManager;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class HistoryOrderFragment extends BaseFragment<HistoryOrderPresenter> implements FoodyEventHandler, OnClickRequestLoginListener {

    /**
     * Status filter sent to the presenter; null means all orders, otherwise it holds the string
     * resource value for delivered or cancelled orders.
     */
    protected String status;

    /**
     * The header views stay null until the presenter's addHeaderFooter inflates the header, so
     * code that runs earlier must not touch them.
     */
    protected LinearLayout btnShowAll;
    protected TextView txtBtnStatus;

    protected LinearLayout btnFromDate;
    protected TextView txtFromDate;
    protected LinearLayout btnToDate;
    protected TextView txtToDate;

    /**
     * These calendars are the same instances given to the presenter's constructor, and the date
     * picker callbacks change them in place.
     */
    protected Calendar calFromDate;
    protected Calendar calToDate;

    protected View header;

    public static HistoryOrderFragment newInstance() {
        Bundle args = new Bundle();
        HistoryOrderFragment fragment = new HistoryOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reacts only to login-request events tagged login_to_get_history, the tag sent by
     * onRequiredLoginViewClicked. After the login flow it reloads the list if the user is now
     * signed in, or shows the login prompt again, and sets the header's visibility to match.
     */
    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        if (ActionLoginRequestEvent.class.isInstance(ev)) {
            ActionLoginRequestEvent rEvent = ((ActionLoginRequestEvent) ev);
            if (ActionLoginRequired.login_to_get_history.name().equals(rEvent.getWhat())) {
                if (UserManager.getInstance().isLoggedIn()) {
                    refresh();
                } else {
                    getViewPresenter().getLoadingStateView().showRequireLoginView();
                }
                showHeaderFilter(UserManager.getInstance().isLoggedIn());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment receives login results
        // for its whole lifetime, including while its view is gone.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hosted on its own (HistoryOrderDeliveryActivity): no pager tells it that it is shown.
        if (UserManager.getInstance().isLoggedIn()) {
            getViewPresenter().refresh();
        }
    }

    @NonNull
    @Override
    public HistoryOrderPresenter createViewPresenter() {
        // Default filter: every status, from seven days before now up to now. For example, opening
        // the screen on the 15th gives a range from the 8th to the 15th, both carrying the current
        // time of day.
        status = null;
        calFromDate = Calendar.getInstance();
        calFromDate.add(Calendar.DATE, -7);
        calToDate = Calendar.getInstance();
        return new HistoryOrderPresenter(getActivity(), status, calFromDate, calToDate, this) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // The inflater callback binds the header views, writes their initial labels from
                // the current calendars and routes their clicks to this fragment's onClick.
                header = addHeaderView(R.layout.dn_header_history_order, view -> {
                    btnShowAll = (LinearLayout) findViewById(view, R.id.btn_show_all);
                    txtBtnStatus = (TextView) findViewById(view, R.id.txt_btn_status);

                    btnFromDate = (LinearLayout) findViewById(view, R.id.btn_from_date);
                    txtFromDate = (TextView) findViewById(view, R.id.txt_from_date);

                    btnToDate = (LinearLayout) findViewById(view, R.id.btn_to_date);
                    txtToDate = (TextView) findViewById(view, R.id.txt_to_date);

                    txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_all_order));
                    showTextFromDate(calFromDate);
                    showTextToDate(calToDate);
                    btnShowAll.setOnClickListener(HistoryOrderFragment.this);
                    btnFromDate.setOnClickListener(HistoryOrderFragment.this);
                    btnToDate.setOnClickListener(HistoryOrderFragment.this);
                });
                // Runs after the header exists, so the header starts hidden when the user is
                // signed out.
                showHeaderFilter(UserManager.getInstance().isLoggedIn());
            }


        };
    }

    /**
     * A pager calls this when the tab is shown. It reloads only when the list holds no data, so
     * switching tabs back and forth keeps the rows already loaded.
     */
    @Override
    public void onTabVisible() {
        ActionLoginRequestEvent event = new ActionLoginRequestEvent<>(ActionLoginRequired.login_to_get_history.name());
        if (UserManager.getInstance().isLoggedIn()) {
            if (ValidUtil.isListEmpty(getViewPresenter().getViewDataPresenter().getData())) {
                refresh();
            }
        } else {
            getViewPresenter().getLoadingStateView().showRequireLoginView();
        }
        showHeaderFilter(UserManager.getInstance().isLoggedIn());
    }

    @Override
    public void onRequiredLoginViewClicked() {
        ActionLoginRequestEvent event = new ActionLoginRequestEvent<>(ActionLoginRequired.login_to_get_history.name());
        DNFoodyAction.checkLogin(getActivity(), event);
    }

    /**
     * Tells the header buttons apart by comparing the clicked view with the stored references, so
     * this only works once the header has been bound.
     */
    @Override
    public void onClick(View view) {
        if (view == btnShowAll) {
            showFilterHistoryQuickAction(view);
        } else if (view == btnFromDate) {
            showPickFromDateDialog();
        } else if (view == btnToDate) {
            showPickToDateDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a filter result whose boolean extra is true triggers a reload; a missing intent or
        // a false flag leaves the list as it is.
        if (requestCode == Constants.CODE_FILTER_ORDER) {
            if (data != null && data.getBooleanExtra(Constants.EXTRA_BOOLEAN, false)) {
                getViewPresenter().refresh();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A null calendar falls back to the current date, so the label is never left blank.
     */
    protected void showTextFromDate(Calendar cal) {
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        txtFromDate.setText(DateUtils.formatLongTime(cal.getTimeInMillis(), "dd/MM/yyyy"));
    }

    protected void showTextToDate(Calendar cal) {
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        txtToDate.setText(DateUtils.formatLongTime(cal.getTimeInMillis(), "dd/MM/yyyy"));
    }

    /**
     * The null check covers calls that arrive before the presenter has added the header, such as a
     * login event.
     */
    protected void showHeaderFilter(boolean show) {
        if (header != null) {
            header.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showPickFromDateDialog() {
        if (calFromDate == null) {
            calFromDate = Calendar.getInstance();
        }
        // The picker reports a zero-based month, matching Calendar.MONTH, so it is stored without
        // adjustment. Only year, month and day change, so the time of day set when the calendar
        // was created is kept.
        DatePickerDialog pickFromDate = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
        calFromDate.set(Calendar.YEAR, year);
        calFromDate.set(Calendar.MONTH, monthOfYear);
        calFromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        showTextFromDate(calFromDate);
        getViewPresenter().setCalFromDate(calFromDate);
        refresh();
        }, CalendarUtil.getYear(calFromDate), CalendarUtil.getMonth(calFromDate), CalendarUtil.getDay(calFromDate));
        // The start date cannot be later than the currently chosen end date.
        pickFromDate.setMaxDate(calToDate);
        pickFromDate.show(getActivity().getFragmentManager(), "pickFromDate");
    }

    private void showPickToDateDialog() {
        if (calToDate == null) {
            // With no end date yet, the picker opens on the start date.
            calToDate = (Calendar) calFromDate.clone();
        }
        DatePickerDialog pickToDate = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
        calToDate.set(Calendar.YEAR, year);
        calToDate.set(Calendar.MONTH, monthOfYear);
        calToDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        showTextToDate(calToDate);
        getViewPresenter().setCalToDate(calToDate);
        refresh();
        }, CalendarUtil.getYear(calToDate), CalendarUtil.getMonth(calToDate), CalendarUtil.getDay(calToDate));

        // The end date may run up to one month past today, for example up to the 15th of the next
        // month when picked on the 15th.
        Calendar calMax = Calendar.getInstance();
        calMax.add(Calendar.MONTH, 1);
        pickToDate.setMaxDate(calMax);
        pickToDate.show(getActivity().getFragmentManager(), "pickToDate");
    }

    private void showFilterHistoryQuickAction(View v) {
        // Each choice stores the status key, updates the button label with a separate display
        // string, passes the key to the presenter and reloads.
        FilterHistoryQuickAction action = new FilterHistoryQuickAction(getActivity(), new FilterHistoryQuickAction.OnClickFilterHistoryListener() {
            @Override
            public void onClickBtnAll() {
                status = null;
                txtBtnStatus.setText(FUtils.getString(R.string.dn_TEXT_ALL));
                getViewPresenter().setStatus(status);
                refresh();
            }

            @Override
            public void onClickBtnDelivered() {
                status = FUtils.getString(R.string.dn_txt_delivered);
                txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_delivered_translate));
                getViewPresenter().setStatus(status);
                refresh();
            }

            @Override
            public void onClickCancelled() {
                status = FUtils.getString(R.string.dn_txt_cancelled);
                getViewPresenter().setStatus(status);
                txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_cancelled_translate));
                refresh();
            }
        });
        action.show(v);

    }


}
