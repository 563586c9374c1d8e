/*
 * Drives the header of the order-history screen: a spinner of order-type filters and a from/to
 * date range picked through CalendarDialog. It keeps the current filter constant and both dates,
 * exposes them through getters, and reports each change to the owning IOrderHistoryPresenter
 * through onFilterChanged or onDateRangeChanged. Each change also sends an analytics event.
 * setUpDefault must run before initUI, because initUI formats dateFrom and dateTo straight away.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.plugins.CalendarDialog;
import com.pellavio.id.activity.R;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HeaderOrderHistoryPresenter extends BaseViewPresenter {

    /**
     * Filter constants that GetFoodyListOrderHistoryTask branches on. They are stored in
     * OrderFilter.index and are not spinner positions.
     */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_DELIVERY_NOW = 1;
    public static final int FILTER_RESERVATION = 2;
    public static final int FILTER_COUPON = 3;
    public static final int FILTER_SEFT_ORDER = 4;

    private IOrderHistoryPresenter orderHistoryPresenter;

    private View llPlaceCounter;
    private CalendarDialog calendarDialog;
    private Spinner spnFilterType;
    private LinearLayout llDateRangeFilter;
    private AppCompatTextView tvDateFrom;
    private AppCompatTextView tvDateTo;

    private Date dateFrom;
    private Date dateTo;
    /**
     * Spinner options in display order. Spinner position i is element i here, which is how a
     * selection is mapped back to its filter constant.
     */
    private List<OrderFilter> optionFilterType;
    @Nullable
    private AdapterFilterType adapterFilterType;

    /**
     * Starts at FILTER_ALL, the first spinner entry, and changes on each selection.
     */
    private int filterType = HeaderOrderHistoryPresenter.FILTER_ALL;


    public HeaderOrderHistoryPresenter(@NonNull FragmentActivity activity, @NonNull IOrderHistoryPresenter orderHistoryPresenter) {
        super(activity);

        this.orderHistoryPresenter = orderHistoryPresenter;
    }

    public int getFilterType() {
        return filterType;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    @Override
    protected int layoutId() {
        return R.layout.main_screen_header_order_history_layout;
    }

    @Override
    protected void initUI(View parentView) {
        llPlaceCounter = parentView.findViewById(R.id.llPlaceCounter);
        spnFilterType = (Spinner) parentView.findViewById(R.id.spnFilterType);
        llDateRangeFilter = (LinearLayout) parentView.findViewById(R.id.llDateRangeFilter);
        tvDateFrom = (AppCompatTextView) parentView.findViewById(R.id.tvDateFrom);
        tvDateTo = (AppCompatTextView) parentView.findViewById(R.id.tvDateTo);

        // FILTER_ALL is always offered, and each other filter appears only when its service is
        // enabled. Once one is missing, positions and constants differ: without delivery,
        // reservation sits at position 1 but carries FILTER_RESERVATION (2).
        optionFilterType = new ArrayList<>();
        optionFilterType.add(new OrderFilter(FILTER_ALL, FUtils.getString(R.string.txt_all_order)));
        if (GlobalData.getInstance().hasDeliveryService()) {
            optionFilterType.add(new OrderFilter(FILTER_DELIVERY_NOW, FUtils.getString(R.string.dn_txt_delivery_filter)));
        }
        if (GlobalData.getInstance().hasTableNowService()) {
            optionFilterType.add(new OrderFilter(FILTER_RESERVATION, FUtils.getString(R.string.tn_txt_reservation)));
        }
        if (GlobalData.getInstance().hasEcouponService()) {
            optionFilterType.add(new OrderFilter(FILTER_COUPON, FUtils.getString(UIUtil.isIndoServer() ? R.string.coupon2 : R.string.coupon)));
        }
        if (GlobalData.getInstance().hasPOSService()) {
            optionFilterType.add(new OrderFilter(FILTER_SEFT_ORDER, FUtils.getString(R.string.text_self_order)));
        }

        adapterFilterType = new AdapterFilterType(getContext(), R.layout.campaign_spinner_view, optionFilterType);
        adapterFilterType.setDropDownViewResource(R.layout.spinner_dropdown_view);
        spnFilterType.setAdapter(adapterFilterType);

        spnFilterType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The owner receives the spinner position, not the filter constant. The constant
                // is stored in filterType just before, so getFilterType already returns it during
                // that call.
                OrderFilter orderFilter = optionFilterType.get(position);
                filterType = orderFilter.getIndex();
                orderHistoryPresenter.onFilterChanged(position);
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getOrderScreenName(),"ChangeOrderType",orderFilter.getName(),false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each picker opens on the date currently held for its end of the range.
        tvDateFrom.setOnClickListener(v -> showCalendarDialog(dateFrom, true));
        tvDateTo.setOnClickListener(v -> showCalendarDialog(dateTo, false));
        tvDateFrom.setText(DateUtils.formatLongTime(dateFrom.getTime(), "dd/MM/yyyy"));
        tvDateTo.setText(DateUtils.formatLongTime(dateTo.getTime(), "dd/MM/yyyy"));
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void setUpDefault() {
        // The default range is the 30 days up to now. For example, a run on 31 March gives 1 March
        // to 31 March, and both ends keep the current time of day.
        dateTo = Calendar.getInstance().getTime();

        Calendar calFrom = Calendar.getInstance();
        calFrom.add(Calendar.DAY_OF_MONTH, -30);
        dateFrom = calFrom.getTime();
    }

    @Override
    public void initData() {

    }

    private Date getFirstDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();

        cal.setTime(date);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));

        return cal.getTime();
    }


    /**
     * Spinner adapter over optionFilterType. selectedMode only switches the text color of the
     * closed spinner view between blue and dark gray.
     */
    public class AdapterFilterType extends ArrayAdapter<OrderFilter> {
        LayoutInflater inflater;
        private boolean selectedMode = false;

        public AdapterFilterType(Context context, int textViewResourceId, List<OrderFilter> objects) {
            super(context, textViewResourceId, objects);
            inflater = LayoutInflater.from(context);

        }

        public void setSelectedMode(boolean selectedMode) {
            this.selectedMode = selectedMode;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call, then filled with the option's label.
            View row = inflater.inflate(R.layout.custom_spinner_item, null);
            TextView tvFilterType = (TextView) row.findViewById(R.id.spinner_text);
            String thisValue = optionFilterType.get(position).getName();
            tvFilterType.setText(thisValue);

            if (selectedMode) {
                tvFilterType.setTextColor(FUtils.getColor(com.pellavio.base.R.color.dialog_button_pressed_blue));
            } else {
                tvFilterType.setTextColor(Color.DKGRAY);
            }


            return row;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Builds the row through ArrayAdapter's own getView, which uses the layout given to
            // the constructor. OrderFilter does not override toString, so the label is written
            // over the row's text whenever the row is a TextView.
            View row = super.getView(position, convertView, parent);
            if (row instanceof TextView) {
                ((TextView) row).setText(optionFilterType.get(position).getName());
            }
            return row;
        }
    }

    /**
     * The dialog opens on defaultDate, and isFromDate chooses which end of the range the picked
     * day replaces.
     */
    private void showCalendarDialog(Date defaultDate, final boolean isFromDate) {
        // Kept in a field so the listener below can dismiss this same dialog.
        calendarDialog = new CalendarDialog(getActivity(), new CalendarDialog.CalendarDialogListener() {

            @Override
            public void onDaySelected(Date SelectDate) {
                // Dismisses only while the activity is alive and the dialog is still showing.
                if (!FUtils.checkActivityFinished(getActivity()) && calendarDialog != null && calendarDialog.isShowing()) {
                    calendarDialog.dismiss();
                }

                // A null pick changes nothing and sends no event.
                if (SelectDate != null) {
                    // Keep the range ordered: move the other end when it would be crossed
                    if (isFromDate) {
                        dateFrom = SelectDate;
                        tvDateFrom.setText(DateUtils.formatLongTime(dateFrom.getTime(),"dd/MM/yyyy"));
                        // Example: with a range of 1 to 10 March, picking 15 March as the start
                        // moves both ends to 15 March.
                        if (dateFrom.after(dateTo)) {
                            dateTo = SelectDate;
                            tvDateTo.setText(DateUtils.formatLongTime(dateTo.getTime(),"dd/MM/yyyy"));
                        }
                    } else {
                        dateTo = SelectDate;
                        tvDateTo.setText(DateUtils.formatLongTime(dateTo.getTime(),"dd/MM/yyyy"));
                        if (dateFrom.after(dateTo)) {
                            dateFrom = SelectDate;
                            tvDateFrom.setText(DateUtils.formatLongTime(dateFrom.getTime(),"dd/MM/yyyy"));
                        }
                    }

                    // Called after both ends are settled, so the owner receives a from date that
                    // is not after the to date.
                    orderHistoryPresenter.onDateRangeChanged(dateFrom, dateTo);
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getOrderScreenName(), "ChangeOrderDate", CommonGlobalData.getInstance().getCurrentCityName(), false);
                }
            }

            @Override
            public void onMonthChange(Date currentSelectDate) {

            }
        });

        calendarDialog.setCurrentSelectedDate(defaultDate);
        calendarDialog.setCurrentDate(defaultDate);
        calendarDialog.show();
    }

    /**
     * Pairs one of the filter constants above with the label shown in the spinner.
     */
    public class OrderFilter {
        int index;
        String name;

        public OrderFilter(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
