/*
 * Shows the user's order history as one list, with a header that filters by order kind and by a
 * from/to date range, and shows the list only after login. createViewPresenter sets the starting
 * filter and dates and builds the presenter. The presenter's header hook inflates the filter bar
 * and sends its clicks to onClick. Each filter or date change updates the shared fields
 * calFromDate, calToDate or mergeFilter, passes the new value to the presenter and calls refresh.
 * Login state is checked when the tab becomes visible and when a history login event arrives from
 * the event manager, which the fragment joins in onCreate and leaves in onDestroy.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergehistory;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.utils.CalendarUtil;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.funtions.history.OnClickRequestLoginListener;
import com.pellavio.deliverynow.login.ActionLoginRequired;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.UserManager;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

@Deprecated
public class MergeHistoryOrderFragment extends BaseFragment<MergeHistoryOrderPresenter> implements FoodyEventHandler, OnClickRequestLoginListener {
    /**
     * The current date range; the presenter receives these objects when it is created and again
     * through its setters whenever a picker changes them.
     */
    protected Calendar calFromDate, calToDate;
    protected LinearLayout btnShowAll, btnFromDate, btnToDate;
    protected TextView txtBtnStatus, txtFromDate, txtToDate;
    protected View header;
    /**
     * Order-kind filter: 0 sets the all-orders label, 1 the delivery label and 2 the express label
     * on txtBtnStatus.
     */
    int mergeFilter = 0;

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static MergeHistoryOrderFragment newInstance() {
        Bundle args = new Bundle();

        MergeHistoryOrderFragment fragment = new MergeHistoryOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Acts only on login events tagged login_to_get_history, so login requests made for other
     * purposes are ignored. A logged-in user gets a reloaded list, anyone else gets the login
     * prompt, and the header follows the same logged-in state.
     */
    @Override
    public void onFoodyEvent(final FoodyEvent ev) {
        if (ActionLoginRequestEvent.class.isInstance(ev)) {
            ActionLoginRequestEvent actionLoginRequestEvent = (ActionLoginRequestEvent) ev;
            if (ActionLoginRequired.login_to_get_history.name().equals(actionLoginRequestEvent.getWhat())) {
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
        // Registration pairs with the unregister in onDestroy, so the event manager holds no
        // reference to a destroyed fragment.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @NonNull
    @Override
    public MergeHistoryOrderPresenter createViewPresenter() {
        // Starts on all orders when express data is present in the global data, and on delivery
        // only when it is not.
        if (DNGlobalData.getInstance().getMasterRootExpressNow() != null) {
            mergeFilter = 0;
        } else {
            mergeFilter = 1;
        }
        // Default range runs from seven days ago to now, both at the current time of day.
        calFromDate = Calendar.getInstance();
        calFromDate.add(Calendar.DATE, -7);
        calToDate = Calendar.getInstance();

        // The anonymous subclass adds the filter header. The header fields stay null until
        // addHeaderFooter runs, which is why setMergeFilter and showHeaderFilter check for null.
        return new MergeHistoryOrderPresenter(getActivity(), calFromDate, calToDate, mergeFilter, this) {

            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // addHeaderView inflates the header layout and passes it to initView, which binds
                // the buttons and fills their text.
                header = addHeaderView(R.layout.dn_header_history_order, new BaseHFCommonPresenter.InitViewInterface() {
                    @Override
                    public void initView(View inflatedView) {
                        btnShowAll = (LinearLayout) findViewById(inflatedView, R.id.btn_show_all);
                        txtBtnStatus = (TextView) findViewById(inflatedView, R.id.txt_btn_status);

                        btnFromDate = (LinearLayout) findViewById(inflatedView, R.id.btn_from_date);
                        txtFromDate = (TextView) findViewById(inflatedView, R.id.txt_from_date);

                        btnToDate = (LinearLayout) findViewById(inflatedView, R.id.btn_to_date);
                        txtToDate = (TextView) findViewById(inflatedView, R.id.txt_to_date);

                        // The label follows the filter chosen in createViewPresenter; any value
                        // other than 0, 1 or 2 leaves the layout's own text.
                        if (mergeFilter == 0) {
                            txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_all_order));
                        } else if (mergeFilter == 1) {
                            txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_delivery));
                        } else if (mergeFilter == 2) {
                            txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_express_now));
                        }

                        showTextFromDate(calFromDate);
                        showTextToDate(calToDate);

                        // The filter button and both date buttons send clicks to onClick below.
                        btnShowAll.setOnClickListener(MergeHistoryOrderFragment.this);
                        btnFromDate.setOnClickListener(MergeHistoryOrderFragment.this);
                        btnToDate.setOnClickListener(MergeHistoryOrderFragment.this);
                    }
                });
                // The header is visible only while a user is logged in.
                showHeaderFilter(UserManager.getInstance().isLoggedIn());
            }
        };
    }

    /**
     * Loads only when the list is empty, so returning to this tab keeps orders already fetched
     * instead of reloading them; logged-out users get the login prompt instead.
     */
    @Override
    public void onTabVisible() {
        ActionLoginRequestEvent loginRequestEvent = new ActionLoginRequestEvent<Void>(ActionLoginRequired.login_to_get_history.name());
        if (UserManager.getInstance().isLoggedIn()) {
            if (ValidUtil.isListEmpty(getViewPresenter().getViewDataPresenter().getData()))
                refresh();
        } else {
            getViewPresenter().getLoadingStateView().showRequireLoginView();
        }
        showHeaderFilter(UserManager.getInstance().isLoggedIn());
    }

    /**
     * The event carries the same login_to_get_history name that onFoodyEvent checks for.
     */
    @Override
    public void onRequiredLoginViewClicked() {
        ActionLoginRequestEvent getHistoryOrder = new ActionLoginRequestEvent<Void>(ActionLoginRequired.login_to_get_history.name());

        DNFoodyAction.checkLogin(getActivity(), getHistoryOrder);
    }

    /**
     * Views are matched by identity against the header buttons; clicks from any other view do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == btnShowAll) {
            showFilterHistoryQuickAction(v);
        } else if (v == btnFromDate) {
            showPickFromDateDialog();
        } else if (v == btnToDate) {
            showPickToDateDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A filter result reloads the list only when its intent sets EXTRA_BOOLEAN to true; a
        // missing intent or a false flag leaves the list as is, and other request codes go to the
        // base class.
        if (requestCode == Constants.CODE_FILTER_ORDER) {
            if (data != null && data.getBooleanExtra(Constants.EXTRA_BOOLEAN, false)) {
                getViewPresenter().refresh();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Can be called before the view exists: the field is always stored, while the presenter and
     * the label are updated only once they have been created.
     */
    public void setMergeFilter(int mergeFilter) {
        this.mergeFilter = mergeFilter;
        if (getViewPresenter() != null) {
            getViewPresenter().setMergeFilter(mergeFilter);
        }
        if (txtBtnStatus != null) {
            if (mergeFilter == 0) {
                txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_all_order));
            } else if (mergeFilter == 1) {
                txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_delivery));
            } else if (mergeFilter == 2) {
                txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_express_now));
            }
        }
    }

    protected void showTextFromDate(Calendar cal) {
        // A null calendar shows today's date instead.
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
     * Does nothing while the header is null, that is, before the presenter has added it.
     */
    protected void showHeaderFilter(boolean show) {
        if (header != null)
            header.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showPickFromDateDialog() {
        if (calFromDate == null) calFromDate = Calendar.getInstance();
        DatePickerDialog pickFromDate = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    // Only year, month and day are replaced, so calFromDate keeps its existing
                    // time of day.
                    calFromDate.set(Calendar.YEAR, year);
                    calFromDate.set(Calendar.MONTH, monthOfYear);
                    calFromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    showTextFromDate(calFromDate);
                    getViewPresenter().setCalFromDate(calFromDate);
                    refresh();
                    // An analytics failure is only logged, so it never undoes the date already
                    // applied or the refresh already started.
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication()
                                .sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(),
                                        "FilterOrderFrom",
                                        DateUtils.formatLongTime(calFromDate.getTimeInMillis(), "dd/MM/yyyy"),
                                        false);
                    } catch (Exception e) {
                        FLog.e(e);
                    }
                },
                CalendarUtil.getYear(calFromDate),
                CalendarUtil.getMonth(calFromDate),
                CalendarUtil.getDay(calFromDate)
        );
        // The start date cannot be picked later than the current end date.
        pickFromDate.setMaxDate(calToDate);
        pickFromDate.show(getActivity().getFragmentManager(), "pickFromDate");
    }

    private void showPickToDateDialog() {
        // With no end date yet, the picker opens on a copy of the start date.
        if (calToDate == null) calToDate = (Calendar) calFromDate.clone();
        DatePickerDialog pickToDate = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    calToDate.set(Calendar.YEAR, year);
                    calToDate.set(Calendar.MONTH, monthOfYear);
                    calToDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    showTextToDate(calToDate);
                    getViewPresenter().setCalToDate(calToDate);
                    // the start date is moved to 30 days before the chosen end date
                    calFromDate = (Calendar) calToDate.clone();
                    calFromDate.add(Calendar.DATE, -30);
                    showTextFromDate(calFromDate);
                    getViewPresenter().setCalFromDate(calFromDate);
                    refresh();
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication()
                                .sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(),
                                        "FilterOrderTo",
                                        DateUtils.formatLongTime(calToDate.getTimeInMillis(), "dd/MM/yyyy"),
                                        false);
                    } catch (Exception e) {
                        FLog.e(e);
                    }
                },
                CalendarUtil.getYear(calToDate),
                CalendarUtil.getMonth(calToDate),
                CalendarUtil.getDay(calToDate));
        // The end date may be chosen up to one month after today.
        Calendar calMax = Calendar.getInstance();
        calMax.add(Calendar.MONTH, 1);
        pickToDate.setMaxDate(calMax);
        pickToDate.show(getActivity().getFragmentManager(), "pickToDate");
    }

    private void showFilterHistoryQuickAction(View anchorView) {
        // Each choice below follows the same order: set the label, store the filter, pass it to
        // the presenter, refresh, then send an analytics event whose value is the new label text.
        MergeFilterHistoryQuickAction quickActionExpress = new MergeFilterHistoryQuickAction(getActivity(), new MergeFilterHistoryQuickAction.OnClickMergeFilterHistoryListener() {
            @Override
            public void onClickBtnAll() {
                txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_all_order));
                mergeFilter = 0;
                getViewPresenter().setMergeFilter(mergeFilter);
                refresh();
                try {
                    ApplicationConfigs.getInstance().getBaseApplication()
                            .sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(),
                                    "FilterOrder",
                                    txtBtnStatus.getText().toString(),
                                    false);
                } catch (Exception e) {
                    FLog.e(e);
                }
            }

            @Override
            public void onClickBtnDelivery() {
                txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_delivery));
                mergeFilter = 1;
                getViewPresenter().setMergeFilter(mergeFilter);
                refresh();
                try {
                    ApplicationConfigs.getInstance().getBaseApplication()
                            .sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(),
                                    "FilterOrder",
                                    txtBtnStatus.getText().toString(),
                                    false);
                } catch (Exception e) {
                    FLog.e(e);
                }
            }

            @Override
            public void onClickExpress() {
                txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_express_now));
                mergeFilter = 2;
                getViewPresenter().setMergeFilter(mergeFilter);
                refresh();
                try {
                    ApplicationConfigs.getInstance().getBaseApplication()
                            .sendEventGoogleAnalytics(FTrackingConstants.getOrderHistoryScreenName(),
                                    "FilterOrder",
                                    txtBtnStatus.getText().toString(),
                                    false);
                } catch (Exception e) {
                    FLog.e(e);
                }
            }
        });
        quickActionExpress.show(anchorView);
    }
}
