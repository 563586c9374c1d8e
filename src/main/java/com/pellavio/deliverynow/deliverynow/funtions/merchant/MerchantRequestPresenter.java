/*
 * Runs the form a merchant uses to request a delivery: the merchant chooses a restaurant through a
 * separate chooser screen, sets pickup and delivery dates and times, enters the customer's
 * details, the order value and the shipping fee, and picks a shipper. The pickup time lives in
 * timePicked, and timeDeliver is recomputed from it through getTimeDeliverByPicked whenever the
 * pickup date or time changes. That recompute reads the timePicked field, so the field must be
 * assigned first. Submitting runs validate, builds a MerChantRequest and hands it to the
 * interactor. The interactor's success callback resets the form.
 */
package com.pellavio.deliverynow.deliverynow.funtions.merchant;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.listeners.TextWatcher2;
import com.pellavio.deliverynow.common.models.MerChantRequest;
import com.pellavio.deliverynow.common.models.ResOwnerShip;
import com.pellavio.deliverynow.common.models.SelectTime;
import com.pellavio.deliverynow.common.models.Shipper;
import com.pellavio.deliverynow.common.models.TimeDeliveryType;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.utils.CurrencyUtils;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.TimeRangeUtil;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.DeliveryNowAction;
import com.pellavio.deliverynow.deliverynow.dialogs.timepicker.TimePickerDialog;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.dialogs.ChooseShipperDialog;
import com.pellavio.deliverynow.deliverynow.funtions.merchant.listeners.IMerchantRequestInteractor;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.ValidUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the click handler for every button on the page and as the interactor's callback target.
 * createDataInteractor passes it to MerchantRequestInteractor for that callback.
 */
public class MerchantRequestPresenter extends BaseHFScrollViewRefreshPresenter<DNBaseResponse, MerchantRequestInteractor> implements View.OnClickListener,
        IMerchantRequestInteractor {

    /**
     * The last restaurant returned by the chooser screen. It is passed back to the chooser on the
     * next open so that screen receives the current choice.
     */
    private ResOwnerShip resOwnerShip;
    /**
     * Pickup slot. Its calendar carries both the date and the time of day, and timeDeliver is
     * derived from it.
     */
    private SelectTime timePicked;
    /**
     * Delivery slot. Its date and time are rewritten each time the pickup changes, so a delivery
     * time chosen earlier is replaced.
     */
    private SelectTime timeDeliver;
    /**
     * Id of the chosen restaurant. While it is empty, validate fails and the restaurant button
     * shakes.
     */
    private String resId;

    private View btnChooseRes;
    private TextView resName;
    private TextView resAddress;

    private View btnPickDatePicked;
    private View btnPickDateDeliver;

    private TextView txtDatePicked;
    private TextView txtDateDeliver;

    private View btnPickTimePicked;
    private View btnPickTimeDeliver;
    private TextView txtTimePicked;
    private TextView txtTimeDeliver;

    private EditText edtCustomerName;
    private EditText edtCustomerPhone;
    private EditText edtCustomerAddress;

    private EditText edtPrice;
    private EditText edtFeeShip;
    private TextView txtTotalRevenue;

    private View btnPickShipper;
    private TextView txtShipperName;
    private View btnRequest;
    /**
     * Starts as the default centre shipper. Its id becomes the request's userId.
     */
    private Shipper shipper;
    /**
     * Step in minutes between the selectable time slots. Three steps give the 15-minute gap
     * between the pickup and the earliest delivery.
     */
    private static final int RANGE = 5;

    public MerchantRequestPresenter(FragmentActivity activity) {
        super(activity);
    }


    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    @Override
    protected int[] getSwipeRefreshViewId() {
        return new int[0];
    }

    @Override
    protected int pageLayoutId() {
        return R.layout.dn_fragment_merchant_request;
    }

    /**
     * Looks up every view before anything else runs, because setUpDateTimePickedAndDeliver and
     * showTotalPrice write into those views at the end of this method.
     */
    @Override
    protected void initPageScrollUI(View rootView) {
        btnChooseRes = findViewById(rootView, R.id.btn_choose_res);
        resName = findViewById(rootView, R.id.txt_res_name);
        resAddress = findViewById(rootView, R.id.txt_res_address);

        btnPickDatePicked = findViewById(rootView, R.id.btn_pick_date_picked);
        btnPickDateDeliver = findViewById(rootView, R.id.btn_pick_date_deliver);
        txtDatePicked = findViewById(rootView, R.id.txt_date_picked);
        txtDateDeliver = findViewById(rootView, R.id.txt_date_deliver);

        btnPickTimePicked = findViewById(rootView, R.id.btn_pick_time_picked);
        btnPickTimeDeliver = findViewById(rootView, R.id.btn_pick_time_deliver);
        txtTimePicked = findViewById(rootView, R.id.txt_time_picked);
        txtTimeDeliver = findViewById(rootView, R.id.txt_time_deliver);


        edtCustomerName = findViewById(rootView, R.id.edt_customer_name);
        edtCustomerPhone = findViewById(rootView, R.id.edt_customer_phone);
        edtCustomerAddress = findViewById(rootView, R.id.edt_customer_address);


        edtPrice = findViewById(rootView, R.id.edt_price);
        edtFeeShip = findViewById(rootView, R.id.edt_fee_ship);
        txtTotalRevenue = findViewById(rootView, R.id.txt_total_revenue);

        btnPickShipper = findViewById(rootView, R.id.btn_pick_shipper);
        txtShipperName = findViewById(rootView, R.id.txt_shipper_name);
        btnRequest = findViewById(rootView, R.id.btn_delivery_merchant_request);

        timePicked = getDefaultPicked();
        timeDeliver = getTimeDeliverByPicked(timePicked);


        // Pre-selects the default centre shipper so a request has a userId even if the merchant
        // never opens the shipper dialog.
        shipper = Shipper.shipperDefault(FUtils.getString(R.string.dn_txt_delivery_now_center));

        btnChooseRes.setOnClickListener(this);
        btnPickDatePicked.setOnClickListener(this);
        btnPickDateDeliver.setOnClickListener(this);
        btnPickTimePicked.setOnClickListener(this);

        btnPickTimeDeliver.setOnClickListener(this);
        btnPickShipper.setOnClickListener(this);
        btnRequest.setOnClickListener(this);

        txtShipperName.setText(shipper.getName());

        // Recomputes the total from both fields on every change, reading the fee field's current
        // text. For example, a price of 100 and a fee of 15 show 115.
        edtPrice.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable editable) {
                float price = NumberParseUtils.newInstance().parseFloat(editable.toString());
                float feeShip = NumberParseUtils.newInstance().parseFloat(edtFeeShip.getText().toString().trim());
                showTotalPrice(price + feeShip);
            }
        });

        // Mirrors the price watcher: this field's new text plus the price field's current text.
        edtFeeShip.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable editable) {
                float price = NumberParseUtils.newInstance().parseFloat(edtPrice.getText().toString().trim());
                float feeShip = NumberParseUtils.newInstance().parseFloat(editable.toString());
                showTotalPrice(price + feeShip);
            }
        });

        // Fills the four date and time labels from the default slots. Validate later checks the
        // date labels, so a fresh form starts out valid on dates.
        setUpDateTimePickedAndDeliver(timePicked, timeDeliver);
        // Shows a zero total until either amount field is edited.
        showTotalPrice(0f);
    }

    @Override
    public void initData() {

    }

    @Nullable
    @Override
    public MerchantRequestInteractor createDataInteractor() {
        return new MerchantRequestInteractor(getViewDataPresenter(), getTaskManager(), this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_choose_res) {
            // The result comes back through onActivityResult under
            // Constants.CODE_CHOOSE_RES_MERCHANT.
            DeliveryNowAction.openChooseResMerchant(getActivity(), resOwnerShip);

        } else if (id == R.id.btn_pick_date_picked) {
            // The date dialog writes into the calendar passed here and then copies only year,
            // month and day into timePicked, so the pickup's time of day is kept.
            showDialogPickDatePicked(timePicked.getCloneCalendar());

        } else if (id == R.id.btn_pick_date_deliver) {
            // A delivery date is only offered once the pickup date label has text. After reset
            // clears that label, this branch shakes the pickup-date button instead.
            if (!TextUtils.isEmpty(txtDatePicked.getText().toString().trim())) {
                showDialogPickDateDeliver(timeDeliver.getCloneCalendar());
            } else {
                shakeView(btnPickDatePicked);
            }

        } else if (id == R.id.btn_pick_time_picked) {
            if (timePicked != null) {
                // Passes the current slot so the time picker opens on it, together with the pickup
                // calendar that fixes which day's slots are listed.
                showDialogChooseTimePicked(timePicked.getCloneCalendar(), timePicked);
            } else {
                shakeView(btnPickDatePicked);
            }

        } else if (id == R.id.btn_pick_time_deliver) {
            if (timeDeliver != null) {
                showDialogChooseTimeDeliver(timeDeliver.getCloneCalendar(), timeDeliver);
            } else {
                shakeView(btnPickDateDeliver);
            }

        } else if (id == R.id.btn_pick_shipper) {
            // resId can still be null here if no restaurant has been chosen yet.
            showDialogChooseShipper(shipper, resId);

        } else if (id == R.id.btn_delivery_merchant_request) {
            // Validate stops at the first missing field, so nothing is sent until every check
            // passes.
            if (validate()) {
                DeviceUtil.getInstance(getContext()).hideKeyboard(getActivity());
                // The request is built from the current view contents at click time. Success comes
                // back through onMerchantRequestSuccess.
                getDataInteractor().merchantRequest(getMerChantRequest());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an intent are ignored, so the previous restaurant
        // stays selected.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // result of the restaurant chooser
                case Constants.CODE_CHOOSE_RES_MERCHANT:
                    // Both the object and its id are stored. resId feeds the request and
                    // validation, and resOwnerShip is passed to the next chooser launch.
                    this.resOwnerShip = (ResOwnerShip) data.getSerializableExtra(Constants.EXTRA_OBJECT);
                    this.resId = resOwnerShip.getId();
                    showResInfo(resOwnerShip);
                    break;
            }
        }
    }

    /**
     * Checks in a fixed order: restaurant, pickup date, delivery date, customer name, phone and
     * address, price, then fee. Only the first failing field shakes, and text fields also take
     * focus. The time labels are not checked.
     */
    private boolean validate() {
        boolean valid = false;
        if (TextUtils.isEmpty(resId)) {
            shakeView(btnChooseRes);
        } else if (ValidUtil.isTextViewEmpty(txtDatePicked)) {
            shakeView(btnPickDatePicked);
        } else if (ValidUtil.isTextViewEmpty(txtDateDeliver)) {
            shakeView(btnPickDateDeliver);
        } else if (ValidUtil.isEditTextEmpty(edtCustomerName)) {
            edtCustomerName.requestFocus();
            shakeView(edtCustomerName);
        } else if (ValidUtil.isEditTextEmpty(edtCustomerPhone)) {
            edtCustomerPhone.requestFocus();
            shakeView(edtCustomerPhone);
        } else if (ValidUtil.isEditTextEmpty(edtCustomerAddress)) {
            edtCustomerAddress.requestFocus();
            shakeView(edtCustomerAddress);
        } else if (ValidUtil.isEditTextEmpty(edtPrice)) {
            edtPrice.requestFocus();
            shakeView(edtPrice);
        } else if (ValidUtil.isEditTextEmpty(edtFeeShip)) {
            edtFeeShip.requestFocus();
            shakeView(edtFeeShip);
        } else {
            // Reached only when all eight checks pass.
            valid = true;
        }
        return valid;
    }

    /**
     * Copies the form into a new MerChantRequest. Text fields are trimmed and the two amounts are
     * parsed as floats.
     */
    private MerChantRequest getMerChantRequest() {
        MerChantRequest merChantRequest = new MerChantRequest();
        merChantRequest.resId = resId;
        merChantRequest.customerName = edtCustomerName.getText().toString().trim();
        merChantRequest.customerPhone = edtCustomerPhone.getText().toString().trim();
        merChantRequest.customerAddress = edtCustomerAddress.getText().toString().trim();
        // Parsed from the same trimmed text that validate already found non-empty.
        merChantRequest.orderValue = NumberParseUtils.newInstance().parseFloat(edtPrice.getText().toString().trim());
        merChantRequest.shippingFee = NumberParseUtils.newInstance().parseFloat(edtFeeShip.getText().toString().trim());

        // If no shipper is set, userId keeps its default in MerChantRequest.
        if (shipper != null) {
            merChantRequest.userId = shipper.getId();
        }

        // The pickup is marked SCHEDULE and given a time string only when its calendar exists.
        // Otherwise the type and time keep the model's defaults, and the same holds for delivery
        // below.
        if (timePicked != null && timePicked.getCalendar() != null) {
            merChantRequest.timePickType = TimeDeliveryType.SCHEDULE;
            merChantRequest.pickTime = timePicked.getStrDateTimeSelected();
        }

        if (timeDeliver != null && timeDeliver.getCalendar() != null) {
            merChantRequest.timeDeliverType = TimeDeliveryType.SCHEDULE;
            merChantRequest.deliverTime = timeDeliver.getStrDateTimeSelected();
        }

        return merChantRequest;
    }

    /**
     * A null restaurant blanks both labels and hides the address row rather than leaving an
     * earlier restaurant's text on screen.
     */
    private void showResInfo(ResOwnerShip resOwnerShip) {
        if (resOwnerShip != null) {
            resName.setText(resOwnerShip.getName());
            resAddress.setText(resOwnerShip.getAddress());
            resAddress.setVisibility(View.VISIBLE);
        } else {
            resName.setText("");
            resAddress.setText("");
            resAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Offers the pickup slots for the day in calPicked.
     */
    private void showDialogChooseTimePicked(Calendar calPicked, SelectTime time) {
        TimePickerDialog dialog = TimePickerDialog.newInstance(time, getTimeRangePicked(calPicked));
        dialog.setOnSelectTimeListener(selectTime -> {
            // The picker's SelectTime carries the slot's time of day. The year, month and day of
            // calPicked are copied onto it so the pickup stays on the chosen date.
            selectTime.getCalendar().set(Calendar.YEAR, calPicked.get(Calendar.YEAR));
            selectTime.getCalendar().set(Calendar.MONTH, calPicked.get(Calendar.MONTH));
            selectTime.getCalendar().set(Calendar.DAY_OF_MONTH, calPicked.get(Calendar.DAY_OF_MONTH));
            this.timePicked = selectTime;
            txtDatePicked.setText(selectTime.getStrDateTimeSelected());
            // A new pickup always re-derives the delivery slot, discarding any delivery time
            // picked before.
            this.timeDeliver = getTimeDeliverByPicked(this.timePicked);
            setUpDateTimePickedAndDeliver(timePicked, timeDeliver);
        });
        dialog.show(getActivity().getSupportFragmentManager(), "showDialogPickDatePicked");
    }

    /**
     * Returns the current moment, or the same clock time tomorrow when the current time of day is
     * at or past the service end. For example, with an end of 22:00 (1320 minutes), 22:10 (1330
     * minutes) moves to tomorrow. Without a service or end time it is simply now.
     */
    private Calendar getDefaultCalPicked() {
        Calendar cal = Calendar.getInstance();
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
        if (deliveryService != null) {
            if (deliveryService.getServiceEndTimeHHmm() != null) {
                Calendar hourServiceEndTime = deliveryService.getServiceEndTimeHHmm();
                // Compares minutes since midnight only, so the date part of the service end
                // calendar plays no role here.
                if (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) >=
                        hourServiceEndTime.get(Calendar.HOUR_OF_DAY) * 60 + hourServiceEndTime.get(Calendar.MINUTE)) {
                    cal.add(Calendar.DATE, 1);
                }
            }
        }
        return cal;
    }

    /**
     * Starts from the default day and then takes the first slot of getTimeRangePicked for it. If
     * that range is empty, the slot keeps the current clock time.
     */
    private SelectTime getDefaultPicked() {
        Calendar cal = getDefaultCalPicked();
        SelectTime picked = new SelectTime(cal);
        SelectTime firstSelectTime = getFirstTimePicked(cal);
        if (firstSelectTime != null && firstSelectTime.getCloneCalendar() != null) {
            picked.setTime(firstSelectTime.getCloneCalendar());
        }
        return picked;
    }

    /**
     * With a pickup calendar, works on a copy of it. The existing 15-minute rule may move that
     * copy to the next day, and the result is then snapped to the first delivery slot. With no
     * pickup calendar, the slot is built straight from the delivery service.
     */
    private SelectTime getTimeDeliverByPicked(SelectTime timePicked) {
        SelectTime time;
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
        if (timePicked != null && timePicked.getCloneCalendar() != null) {
            Calendar calPicked = timePicked.getCloneCalendar();
            if (deliveryService != null && deliveryService.getServiceEndTimeHHmm() != null) {
                // pick time within 15 minutes of the service end time: deliver on the next day
                Calendar calServiceEndTime = deliveryService.getServiceEndTimeHHmm();
                // Example: end 22:00 and pick 21:50 is within 15 minutes, so delivery moves to
                // the next day.
                if (calPicked.get(Calendar.HOUR_OF_DAY) * 60 + calPicked.get(Calendar.MINUTE) >=
                        calServiceEndTime.get(Calendar.HOUR_OF_DAY) * 60 + calServiceEndTime.get(Calendar.MINUTE) - 15) {
                    calPicked.add(Calendar.DATE, 1);
                }
            }
            // The first slot comes from getTimeRangeDeliver, whose start is taken from the
            // timePicked field. The date passed here only decides the later-day case and the
            // end-time cap.
            time = new SelectTime(calPicked);
            SelectTime firstSelectTime = getFirstTimeDeliver(time.getCloneCalendar());
            if (firstSelectTime != null && firstSelectTime.getCloneCalendar() != null) {
                time.setTime(firstSelectTime.getCloneCalendar());
            }
        } else {
            time = new SelectTime(deliveryService);
        }
        return time;
    }

    /**
     * Lists delivery slots for the day of calDelivery, then writes that date onto the chosen slot.
     * The pickup is left unchanged.
     */
    private void showDialogChooseTimeDeliver(Calendar calDelivery, SelectTime time) {
        TimePickerDialog dialog = TimePickerDialog.newInstance(time, getTimeRangeDeliver(calDelivery));
        dialog.setOnSelectTimeListener(selectTime -> {
            // The picker supplies the time of day and calDelivery supplies the date, so the
            // delivery stays on the day shown.
            selectTime.getCalendar().set(Calendar.YEAR, calDelivery.get(Calendar.YEAR));
            selectTime.getCalendar().set(Calendar.MONTH, calDelivery.get(Calendar.MONTH));
            selectTime.getCalendar().set(Calendar.DAY_OF_MONTH, calDelivery.get(Calendar.DAY_OF_MONTH));

            this.timeDeliver = selectTime;
            setUpDateTimePickedAndDeliver(timePicked, timeDeliver);
        });
        dialog.show(getActivity().getSupportFragmentManager(), "showDialogPickDateDeliver");
    }


    /**
     * Opens a calendar dialog on the current pickup date. Only the date is changed, and the
     * pickup's time of day stays.
     */
    private void showDialogPickDatePicked(Calendar calPicked) {
        if (calPicked != null) {
            final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
                calPicked.set(Calendar.YEAR, year);
                calPicked.set(Calendar.MONTH, monthOfYear);
                calPicked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The date is copied field by field into the existing timePicked calendar, so the
                // same SelectTime object keeps its time of day.
                timePicked.getCalendar().set(Calendar.YEAR, calPicked.get(Calendar.YEAR));
                timePicked.getCalendar().set(Calendar.MONTH, calPicked.get(Calendar.MONTH));
                timePicked.getCalendar().set(Calendar.DAY_OF_MONTH, calPicked.get(Calendar.DAY_OF_MONTH));

                // A new pickup date re-derives the delivery, which may move it to the following
                // day.
                this.timeDeliver = getTimeDeliverByPicked(this.timePicked);
                setUpDateTimePickedAndDeliver(this.timePicked, this.timeDeliver);
            }, calPicked.get(Calendar.YEAR), calPicked.get(Calendar.MONTH), calPicked.get(Calendar.DAY_OF_MONTH));
            // The earliest allowed pickup date is today, or tomorrow after service end. The latest
            // is two weeks later.
            Calendar calMin = getDefaultCalPicked();
            datePickerDialog.setMinDate(calMin);
            Calendar calMax = (Calendar) calMin.clone();
            // Adding 2 to WEEK_OF_MONTH moves the calendar forward 14 days.
            calMax.add(Calendar.WEEK_OF_MONTH, 2);
            datePickerDialog.setMaxDate(calMax);
            datePickerDialog.show(getActivity().getFragmentManager(), "showDialogPickDatePicked");
        }
    }

    /**
     * Same shape as the pickup date dialog, but the result goes only into timeDeliver and nothing
     * is recomputed.
     */
    private void showDialogPickDateDeliver(Calendar calDeliver) {
        if (calDeliver != null) {
            final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
                calDeliver.set(Calendar.YEAR, year);
                calDeliver.set(Calendar.MONTH, monthOfYear);
                calDeliver.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Only the date fields are replaced, so the delivery's time of day from the
                // earlier derivation or time pick survives.
                this.timeDeliver.getCalendar().set(Calendar.YEAR, calDeliver.get(Calendar.YEAR));
                this.timeDeliver.getCalendar().set(Calendar.MONTH, calDeliver.get(Calendar.MONTH));
                this.timeDeliver.getCalendar().set(Calendar.DAY_OF_MONTH, calDeliver.get(Calendar.DAY_OF_MONTH));
                setUpDateTimePickedAndDeliver(this.timePicked, this.timeDeliver);
            }, calDeliver.get(Calendar.YEAR), calDeliver.get(Calendar.MONTH), calDeliver.get(Calendar.DAY_OF_MONTH));
            // The earliest delivery date is the one derived from the current pickup, which is the
            // pickup day or the next day near service end. The range spans two weeks from there.
            Calendar calMin = getTimeDeliverByPicked(timePicked).getCloneCalendar();
            datePickerDialog.setMinDate(calMin);
            Calendar calMax = (Calendar) calMin.clone();
            calMax.add(Calendar.WEEK_OF_MONTH, 2);
            datePickerDialog.setMaxDate(calMax);
            datePickerDialog.show(getActivity().getFragmentManager(), "showDialogPickDateDeliver");
        }
    }

    /**
     * Builds pickup slots. The start is now when calPicked is today, otherwise 08:30 on today's
     * date. The end is 23:00 on the same date as the start.
     */
    private ArrayList<SelectTime> getTimeRangePicked(Calendar calPicked) {
        Calendar start = Calendar.getInstance();
        // For any other day the range opens at 08:30 instead of the current time.
        if (!checkIsInDay(calPicked)) {
            start.set(Calendar.HOUR_OF_DAY, 8);
            start.set(Calendar.MINUTE, 30);
        }
        start.set(Calendar.SECOND, 0);

        // The end is cloned from the start, so it always sits on the start's date.
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);

        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
        if (deliveryService != null && deliveryService.getServiceEndTimeHHmm() != null) {
            // This compares absolute instants, including the date part of the service end
            // calendar. When the pickup is not after it, the end drops from 23:00 to the service
            // end time of day.
            if (calPicked.getTimeInMillis() <= deliveryService.getServiceEndTimeHHmm().getTimeInMillis()) {
                end.set(Calendar.HOUR_OF_DAY, deliveryService.getServiceEndTimeHHmm().get(Calendar.HOUR_OF_DAY));
                end.set(Calendar.MINUTE, deliveryService.getServiceEndTimeHHmm().get(Calendar.MINUTE));
            }
        }

        // Turns the start and end into a list of SelectTime entries RANGE minutes apart.
        return TimeRangeUtil.createListRangeTime(deliveryService, RANGE, 0, start, end);
    }

    /**
     * Builds delivery slots. The start is the pickup time, or 08:15 when calDelivery falls on a
     * later day. It is snapped to the RANGE grid and then pushed 15 minutes later, with the same
     * 23:00 or service-end cap as for pickups.
     */
    private ArrayList<SelectTime> getTimeRangeDeliver(Calendar calDelivery) {
        Calendar start;
        // Copies the pickup calendar so the shifts below never change timePicked.
        start = (Calendar) timePicked.getCalendar().clone();
        if (start != null) {
            start = (Calendar) start.clone();
        } else {
            start = Calendar.getInstance();
        }

        // Selects the later-day case by comparing the year, then the day of year.
        if (calDelivery != null && (calDelivery.get(Calendar.YEAR) > start.get(Calendar.YEAR) || (calDelivery.get(Calendar.YEAR) == start.get(Calendar.YEAR) && calDelivery.get(Calendar.DAY_OF_YEAR) > start.get(Calendar.DAY_OF_YEAR)))) {
            start.set(Calendar.HOUR_OF_DAY, 8);
            start.set(Calendar.MINUTE, 15);
        }

        // Snaps the start minute with TimeRangeUtil.getMinuteStart.
        int minuteStart = start.get(Calendar.MINUTE);
        int startMinuteNext = TimeRangeUtil.getMinuteStart(RANGE, minuteStart);
        // A result of -1 rolls the start to the top of the next hour. For example, 14:58 becomes
        // 15:00 in that case.
        if (startMinuteNext == -1) {
            start.add(Calendar.HOUR_OF_DAY, 1);
            start.set(Calendar.MINUTE, 0);
        } else {
            start.set(Calendar.MINUTE, startMinuteNext);
        }
        start.set(Calendar.SECOND, 0);
        // delivery starts 15 minutes after the pick time
        start.add(Calendar.MINUTE, RANGE * 3);

        // The end sits on the start's date after the offset, so a pickup pushed past midnight also
        // moves the end to that day.
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);

        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();
        if (deliveryService != null && deliveryService.getServiceEndTimeHHmm() != null) {
            // calDelivery is dereferenced here without the null check used above.
            if (calDelivery.getTimeInMillis() <= deliveryService.getServiceEndTimeHHmm().getTimeInMillis()) {
                end.set(Calendar.HOUR_OF_DAY, deliveryService.getServiceEndTimeHHmm().get(Calendar.HOUR_OF_DAY));
                end.set(Calendar.MINUTE, deliveryService.getServiceEndTimeHHmm().get(Calendar.MINUTE));
            }
        }

        return TimeRangeUtil.createListRangeTime(deliveryService, RANGE, 0, start, end);
    }

    /**
     * Returns the earliest pickup slot, or null when the range is empty. Callers then keep their
     * unsnapped calendar.
     */
    private SelectTime getFirstTimePicked(Calendar calPicked) {
        ArrayList<SelectTime> selectTimes = getTimeRangePicked(calPicked);
        if (!ValidUtil.isListEmpty(selectTimes)) {
            return selectTimes.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the earliest delivery slot, or null when the range is empty.
     */
    private SelectTime getFirstTimeDeliver(Calendar calDelivery) {
        ArrayList<SelectTime> selectTimes = getTimeRangeDeliver(calDelivery);
        if (!ValidUtil.isListEmpty(selectTimes)) {
            return selectTimes.get(0);
        } else {
            return null;
        }
    }

    /**
     * A null argument leaves that pair of labels showing its old text rather than clearing it.
     */
    private void setUpDateTimePickedAndDeliver(SelectTime timePicked, SelectTime timeDeliver) {
        if (timePicked != null) {
            txtDatePicked.setText(timePicked.getStrDateSelected());
            txtTimePicked.setText(timePicked.getStrTimeSelected());
        }

        if (timeDeliver != null) {
            txtDateDeliver.setText(timeDeliver.getStrDateSelected());
            txtTimeDeliver.setText(timeDeliver.getStrTimeSelected());
        }
    }

    /**
     * Formats the amount with the current currency into the total label.
     */
    private void showTotalPrice(float price) {
        UIUtil.showTotalPriceOfDish(getContext(), txtTotalRevenue, price, CurrencyUtils.getCurrencyCurrency());
    }

    /**
     * Opens the shipper list with the current shipper and restaurant id.
     */
    private void showDialogChooseShipper(Shipper shipper, String resId) {
        ChooseShipperDialog chooseShipperDialog = ChooseShipperDialog.newInstance(shipper, resId);
        chooseShipperDialog.setOnClickShipperListener(clickedShipper -> {
            // Dismisses the dialog first, then stores the chosen shipper and updates its label.
            // Nothing else depends on the shipper until the request is built.
            chooseShipperDialog.dismiss();
            this.shipper = clickedShipper;
            txtShipperName.setText(clickedShipper.getName());
        });
        // Uses showAllowingStateLoss, so opening the dialog does not throw if the activity has
        // already saved its state.
        chooseShipperDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "ChooseShipperDialog");
    }

    @Override
    protected void handleSuccessDataReceived(DNBaseResponse dnBody) {

    }

    private boolean checkChooseRes() {
        boolean chosen = true;
        if (TextUtils.isEmpty(resId)) {
            UIUtil.shakeView(getContext(), btnChooseRes);
            chosen = false;
        }
        return chosen;
    }

    /**
     * Called by the interactor after a successful submit, and clears the form for the next order.
     */
    @Override
    public void onMerchantRequestSuccess() {
        reset();
    }

    /**
     * Clears the customer fields, the amounts and the two date labels, and restores the default
     * shipper. The restaurant, resId and the time labels are left as they were, so the next
     * request goes to the same restaurant.
     */
    private void reset() {
        DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService();

        // Both slots are rebuilt from the delivery service instead of through the default-pick
        // logic. The empty date labels make validate demand fresh dates.
        timePicked = new SelectTime(deliveryService);
        timeDeliver = new SelectTime(deliveryService);
        shipper = Shipper.shipperDefault(FUtils.getString(R.string.dn_txt_delivery_now_center));

        // With these labels empty, validate fails on the pickup date and the delivery-date button
        // shakes the pickup button until a date is chosen again.
        txtDatePicked.setText("");
        txtDateDeliver.setText("");

        edtCustomerName.setText("");
        edtCustomerPhone.setText("");
        edtCustomerAddress.setText("");

        edtPrice.setText("");
        edtFeeShip.setText("");
        showTotalPrice(0f);

        txtShipperName.setText(shipper.getName());
    }

    /**
     * Returns true when cal has the same day of year, month and day of month as now, and false for
     * null.
     */
    private boolean checkIsInDay(Calendar cal) {
        boolean inDay = false;
        if (cal != null) {
            Calendar current = Calendar.getInstance();
            // The year is not compared, so the same calendar date in another year also counts as
            // today.
            if (current.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR) &&
                    current.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
                    current.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {
                inDay = true;
            }
        }
        return inDay;
    }
}
