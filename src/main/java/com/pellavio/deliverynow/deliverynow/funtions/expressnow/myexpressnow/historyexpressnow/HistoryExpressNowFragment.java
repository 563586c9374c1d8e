/*
 * Page listing ExpressNow order history filtered by status and by a from/to date range.
 * createViewPresenter sets the default filter, hands it to the presenter and inflates a header
 * whose three controls route through onClick. Each change from a date picker or from the filter
 * popup updates the fragment's field, the header text and the presenter through its setter, then
 * calls refresh so the list reloads with the new filter.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.historyexpressnow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseFragment;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.CalendarUtil;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class HistoryExpressNowFragment extends BaseFragment<HistoryExpressNowPresenter> {

    LinearLayout btnShowAll;
    TextView txtBtnStatus;
    LinearLayout btnFromDate;
    TextView txtFromDate;
    LinearLayout btnToDate;
    TextView txtToDate;
    /**
     * The current filter. A null status means all statuses, which is how the "All" choice sets it.
     */
    Calendar calFromDate;
    Calendar calToDate;
    private String status;

    /**
     * The argument bundle is empty; the fragment builds its whole filter state in
     * createViewPresenter.
     */
    public static HistoryExpressNowFragment newInstance() {

        Bundle args = new Bundle();
        HistoryExpressNowFragment fragment = new HistoryExpressNowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public HistoryExpressNowPresenter createViewPresenter() {

        // The defaults are reset each time a presenter is created. For example, on the 15th, from
        // becomes the 1st of the same month at the current time of day, and to is now.
        status = null;
        calFromDate = Calendar.getInstance();
        //from first day of month
        calFromDate.set(Calendar.DAY_OF_MONTH, 1);
        calToDate = Calendar.getInstance();
        return new HistoryExpressNowPresenter(getActivity(), status, calFromDate, calToDate) {
            @Override
            protected void addHeaderFooter() {

                // The header labels are filled from the defaults just set. The fragment is passed
                // as the click listener with an explicit qualifier, because inside this anonymous
                // presenter plain "this" refers to the presenter.
                addHeaderView(R.layout.dn_header_history_order, view -> {
                    btnShowAll = (LinearLayout) findViewById(view, R.id.btn_show_all);
                    txtBtnStatus = (TextView) findViewById(view, R.id.txt_btn_status);
                    btnFromDate = (LinearLayout) findViewById(view, R.id.btn_from_date);
                    txtFromDate = (TextView) findViewById(view, R.id.txt_from_date);
                    btnToDate = (LinearLayout) findViewById(view, R.id.btn_to_date);
                    txtToDate = (TextView) findViewById(view, R.id.txt_to_date);

                    txtBtnStatus.setText(FUtils.getString(R.string.dn_TEXT_ALL));
                    showTextFromDate(HistoryExpressNowFragment.this.calFromDate);
                    showTextToDate(HistoryExpressNowFragment.this.calToDate);
                    btnShowAll.setOnClickListener(HistoryExpressNowFragment.this);
                    btnFromDate.setOnClickListener(HistoryExpressNowFragment.this);
                    btnToDate.setOnClickListener(HistoryExpressNowFragment.this);
                });
            }
        };
    }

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

    final void showTextFromDate(Calendar cal) {
        // A null calendar falls back to the current moment rather than leaving the label
        // unchanged.
        Calendar calendar = cal == null ? Calendar.getInstance() : cal;
        txtFromDate.setText(DateUtils.formatLongTime(calendar.getTimeInMillis(), "dd/MM/yyyy"));
    }

    final void showTextToDate(Calendar cal) {
        Calendar calendar = cal == null ? Calendar.getInstance() : cal;
        txtToDate.setText(DateUtils.formatLongTime(calendar.getTimeInMillis(), "dd/MM/yyyy"));
    }


    private void showPickFromDateDialog() {
        // The field is created on demand here in case it is still null when the picker opens.
        if (calFromDate == null) {
            calFromDate = Calendar.getInstance();
        }
        DatePickerDialog pickFromDate = DatePickerDialog.newInstance((dialog, year, monthOfYear, dayOfMonth) -> {
            // Only year, month and day are overwritten, so the calendar keeps its existing time of
            // day. monthOfYear goes straight into Calendar.MONTH, which is zero-based.
            calFromDate.set(Calendar.YEAR, year);
            calFromDate.set(Calendar.MONTH, monthOfYear);
            calFromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            showTextFromDate(calFromDate);
            // The presenter gets the new date before refresh so that the reload uses it.
            getViewPresenter().setCalFromDate(calFromDate);
            refresh();
        }, CalendarUtil.getYear(calFromDate), CalendarUtil.getMonth(calFromDate), CalendarUtil.getDay(calFromDate));
        // The from date cannot be picked later than the current to date.
        pickFromDate.setMaxDate(calToDate);
        pickFromDate.show(getActivity().getFragmentManager(), "pickFromDate");
    }

    private void showPickToDateDialog() {
        if (calToDate == null) {
            // A missing to date starts as a copy of from, so editing it does not move from.
            calToDate = (Calendar) calFromDate.clone();
        }
        DatePickerDialog pickToDate = DatePickerDialog.newInstance((dialog, year, monthOfYear, dayOfMonth) -> {
            calToDate.set(Calendar.YEAR, year);
            calToDate.set(Calendar.MONTH, monthOfYear);
            calToDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            showTextToDate(calToDate);
            getViewPresenter().setCalToDate(calToDate);
            refresh();
        }, CalendarUtil.getYear(calToDate), CalendarUtil.getMonth(calToDate), CalendarUtil.getDay(calToDate));
        // The to date may be up to one month past today. For example, if today is the 10th, the
        // last selectable day is the 10th of next month.
        Calendar calMax = Calendar.getInstance();
        calMax.add(Calendar.MONTH, 1);
        pickToDate.setMaxDate(calMax);
        pickToDate.show(getActivity().getFragmentManager(), "pickToDate");
    }

    private void showFilterHistoryQuickAction(View v) {
        // Each choice sets the status field, the header label and the presenter's status, then
        // refreshes. The popup dismisses itself after calling back.
        FilterHistoryExpressNowQuickAction action = new FilterHistoryExpressNowQuickAction(getActivity(), new FilterHistoryExpressNowQuickAction.OnClickFilterHistoryListener() {
            @Override
            public void onClickBtnAll() {
                status = null;
                txtBtnStatus.setText(FUtils.getString(R.string.dn_TEXT_ALL));
                getViewPresenter().setStatus(status);
                refresh();
            }

            @Override
            public void onClickBtnDelivered() {
                // The status passed to the presenter is the dn_txt_delivered string, while the
                // label shows the separate _translate string.
                status = FUtils.getString(R.string.dn_txt_delivered);
                txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_delivered_translate));
                getViewPresenter().setStatus(status);
                refresh();
            }

            @Override
            public void onClickBtnCancelled() {
                status = FUtils.getString(R.string.dn_txt_cancelled);
                getViewPresenter().setStatus(status);
                txtBtnStatus.setText(FUtils.getString(R.string.dn_txt_cancelled_translate));
                refresh();
            }

        });
        // The popup is anchored to the clicked header button.
        action.show(v);
    }

}
