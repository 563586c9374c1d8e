/*
 * Runs the recipient-details panel of order confirmation: name and phone fields, date and time
 * pickers, a toggle for the channel that confirms the order, and, for deliveries only, an embedded
 * list of saved addresses. The constructor only stores the incoming address, time, channel and
 * pickup data. initUI binds views and resolves the weekday schedule, initEvents attaches text
 * watchers, and initData fills the fields and builds the toggle before clearing isFirstInitInfo,
 * so its own programmatic edits neither count as changes nor clear the address id. Picking an
 * address, date or time replaces selectTime and sets hadChangeInfo. Done validates and hands
 * address, time and channel key to the listener; Back asks for confirmation once something
 * changed.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.DeliveryConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.dialogs.CustomDatePickerDialog;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.listeners.TextWatcher2;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.DeliverEstimateTime;
import com.pellavio.deliverynow.common.models.DeliveryWeekday;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.models.SelectTime;
import com.pellavio.deliverynow.common.models.TimeDeliveryType;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.NotificationsUtils;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.common.views.ToolBarView;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.dialogs.timepicker.TimePickerDialog;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.ConstConfirmOrderVia;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress.ListAddressUserOrderPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress.OnClickBoxInfoUserListener;
import com.pellavio.deliverynow.deliverynow.listeners.OnSelectTimeListener;
import com.pellavio.login.UserManager;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class BoxInfoUserPresenter extends BaseViewPresenter implements View.OnClickListener,
        OnSelectTimeListener, BaseToggleSwitch.OnToggleSwitchChangeListener, ToolBarView.OnToolBarClickListener, DatePickerDialog.OnDateSetListener
        , ListAddressUserOrderPresenter.OnActionItemClickListener {

    /**
     * True until initData finishes; while it is true, the text watchers and the toggle handler
     * treat changes as setup, so they do not set hadChangeInfo or clear the address id.
     */
    private boolean isFirstInitInfo = true;
    /**
     * True while a chosen saved address fills name and phone, so its id is kept.
     */
    private boolean isFillingAddress;
    private ToolBarView toolBarView;
    private EditText edtUserName;
    private EditText edtPhone;
    private ImageView btnPickContact;
    private View btnPickDatePicked;
    private View btnPickTime;
    private ToggleSwitch toggleSwitch;
    private TextView txtPickDate;
    private TextView txtPickTime;
    private TextView txtDescConfirmOrder;

    /**
     * Source of weekday schedules, time slots, channel availability and fees; it is dereferenced
     * throughout without null checks.
     */
    @NonNull
    private ResDeliveryInfo resDeliveryInfo;
    /**
     * Current delivery address: replaced when an address is chosen, its id cleared when name or
     * phone is typed by hand, and handed to the listener on Done.
     */
    private DeliverAddress deliverAddress;
    /**
     * Replaced rather than edited in place whenever the date, the address or the time picker
     * yields a new slot.
     */
    private SelectTime selectTime;
    /**
     * Incoming channel key, read only to choose the toggle's starting index; the value reported on
     * Done comes from the toggle.
     */
    private String confirmOrderVia;
    private Position positionRes;
    /**
     * Switches the title, whether the address list exists, where the initial name and phone come
     * from, and which estimate the time picker uses.
     */
    private boolean isPickup;
    /**
     * Set by any edit or pick made after initData; makes Back show a confirm dialog instead of
     * closing at once.
     */
    private boolean hadChangeInfo;
    private OnClickBoxInfoUserListener onClickBoxInfoUserListener;
    private PickupInfo pickupInfo;
    /**
     * Toggle index chosen in initLayoutConfirmOrder; setCheckTogglePosition returns to it when
     * push is refused.
     */
    private int indexDefaultOfConfirmOrder;

    private ListAddressUserOrderPresenter listAddressUserOrderPresenter;
    /**
     * Schedule of the selected day; feeds the time-slot list and every recomputation of the first
     * available slot.
     */
    private DeliveryWeekday deliveryWeekday;

    /**
     * Stores its arguments only; no view exists yet, so nothing is drawn here.
     */
    public BoxInfoUserPresenter(@NonNull FragmentActivity activity, @NonNull ResDeliveryInfo resDeliveryInfo,
                                DeliverAddress deliverAddress, SelectTime selectTime, String confirmOrderVia,
                                Position positionRes, PickupInfo pickupInfo, boolean isPickup, OnClickBoxInfoUserListener onClickBoxInfoUserListener) {
        super(activity);
        this.resDeliveryInfo = resDeliveryInfo;
        this.deliverAddress = deliverAddress;
        this.selectTime = selectTime;
        this.confirmOrderVia = confirmOrderVia;
        this.positionRes = positionRes;
        this.isPickup = isPickup;
        this.onClickBoxInfoUserListener = onClickBoxInfoUserListener;
        this.pickupInfo = pickupInfo;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_info_user;
    }

    @Override
    protected void initUI(View view) {
        toolBarView = (ToolBarView) findViewById(R.id.toolbar_view);
        edtUserName = (EditText) findViewById(R.id.edt_user_name);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        btnPickContact = (ImageView) findViewById(R.id.btn_pick_contact);
        btnPickDatePicked = findViewById(R.id.btn_pick_date_picked);
        txtPickDate = (TextView) findViewById(R.id.txt_pick_date);
        btnPickTime = findViewById(R.id.btn_pick_time);
        txtPickTime = (TextView) findViewById(R.id.txt_pick_time);
        toggleSwitch = (ToggleSwitch) findViewById(R.id.tg_confirm_order_via);
        txtDescConfirmOrder = (TextView) findViewById(R.id.txt_desc_confirm_order);
        toolBarView.setTitle(FUtils.getString(R.string.dn_txt_delivery_detail));
        toolBarView.setIconBack(R.drawable.dn_ic_close_submit_order, FUtils.getDimensionPixelOffset(R.dimen.dn_item_offset15));
        toolBarView.enableBtnBack(true);
        toolBarView.enableBtnDone(true);
        toolBarView.setColorBtnDone(FUtils.getColor(R.color.dn_color_done_submit_order));

        // The selected day is cut to 00:00:00 before the lookup, so a slot at 14:30 queries the
        // schedule with the start of that same day; milliseconds are not reset. Without a selected
        // time, the first valid weekday is used instead.
        if (selectTime != null) {
            Calendar cal = selectTime.getCloneCalendar();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            deliveryWeekday = resDeliveryInfo.getDeliveryWeekday(cal);
        } else {
            deliveryWeekday = resDeliveryInfo.getDeliveryWeekdayValid();
        }

        // Pickup only retitles the panel. Delivery embeds the address list, whose recycler is
        // looked up under this presenter's root view, and registers this class so item clicks
        // reach onActionItemClick.
        if (isPickup) {
            toolBarView.setTitle(FUtils.getString(R.string.txt_pickup_detail));
        } else {
            final String resId = resDeliveryInfo.getResId();
            listAddressUserOrderPresenter = new ListAddressUserOrderPresenter(getActivity(), view, deliverAddress, resId, this) {
                @Override
                protected RecyclerView getRecyclerResourceView() {
                    return (RecyclerView) findViewById(getViewRoot(), R.id.rv_list_address);
                }
            };
            listAddressUserOrderPresenter.createView();
        }
    }

    @Override
    protected void initEvents() {
        toolBarView.setOnToolBarClickListener(this);
        btnPickContact.setOnClickListener(this);
        btnPickDatePicked.setOnClickListener(this);
        btnPickTime.setOnClickListener(this);
        // After setup, typing a name clears the current address id unless a chosen address is
        // being filled in. During setup, hadChangeInfo is reset to false.
        edtUserName.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                if (deliverAddress != null && !isFirstInitInfo && !isFillingAddress) {
                    deliverAddress.setId(null);
                }
                hadChangeInfo = !isFirstInitInfo;
            }
        });
        // Same rules as the name watcher, applied to the phone field.
        edtPhone.addTextChangedListener(new TextWatcher2() {
            @Override
            public void afterTextChanged(Editable s) {
                if (deliverAddress != null && !isFirstInitInfo && !isFillingAddress) {
                    deliverAddress.setId(null);
                }

                hadChangeInfo = !isFirstInitInfo;
            }
        });
    }

    @Override
    public void initData() {
        // Both hints get a red "(*)" suffix marking the fields as required.
        UIUtil.superScriptHintColor(edtUserName, FUtils.getString(R.string.dn_txt_recipient), " (*)", "#be1805");
        UIUtil.superScriptHintColor(edtPhone, FUtils.getString(R.string.dn_TEXT_PHONE_NUMBER_FEEDBACK), " (*)", "#be1805");
        // Initial values come from the pickup info for pickup, the address for delivery, otherwise
        // the logged-in user; with none of these the fields stay empty.
        if (isPickup && pickupInfo != null) {
            edtUserName.setText(pickupInfo.getContactName());
            edtPhone.setText(pickupInfo.getPhone());
        } else if (!isPickup && deliverAddress != null) {
            edtUserName.setText(deliverAddress.getContactName());
            edtPhone.setText(deliverAddress.getStrPhone());
        } else {
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null) {
                edtUserName.setText(loginUser.getDisplayName());
                edtPhone.setText(loginUser.getPhone());
            }
        }
        // selectTime is read without a null check here, so it must be set by this point.
        txtPickDate.setText(selectTime.getStrDateSelected());
        txtPickTime.setText(selectTime.getStrTime());
        // Runs while isFirstInitInfo is still true, so a toggle callback fired during setup is not
        // counted as a change.
        initLayoutConfirmOrder(resDeliveryInfo);
        if (listAddressUserOrderPresenter != null)
            listAddressUserOrderPresenter.initData();
        isFirstInitInfo = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The notification helper examines the result first; if it reports notifications turned
        // on, the toggle jumps to index 0, which is push whenever push is offered because push is
        // added first.
        NotificationsUtils.getInstance().handleResultNotificationSetting(getActivity(), requestCode, resultCode, data, new NotificationsUtils.OnSettingNotificationListener() {
            @Override
            public void onSettingNotification(boolean turnOn) {
                if (turnOn) {
                    setCheckTogglePositionPush();
                }
            }
        });
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // result of the contact picker
            if (requestCode == Constants.CODE_PICK_CONTACT) {
                // Setting the phone after setup also fires the phone watcher, which clears the
                // address id.
                String number = DNUtilFuntions.parsePhoneNumber(getActivity(), data);
                edtPhone.setText(number);
                hadChangeInfo = true;
            }
            // result of the address list
            if (requestCode == Constants.CODE_PICK_DESTINATION_DELIVER_ADDRESS) {
                if (listAddressUserOrderPresenter != null) {
                    listAddressUserOrderPresenter.onActivityResult(requestCode, resultCode, data);
                    fillBoxUserPhone(listAddressUserOrderPresenter.getDeliverAddress());
                    LatLng start = resDeliveryInfo.getResDelivery().getPosition().getLatLng();
                    LatLng end = deliverAddress.getLatLng();
                    float distance = DNUtilFuntions.getDistanceKm(start, end);
                    selectTime = resDeliveryInfo.getFirstSelectTime(deliveryWeekday, distance, isPickup);
                    selectTime.setTimeDeliveryType(TimeDeliveryType.ASAP);
                    txtPickTime.setText(selectTime.getStrTime());
                }
                hadChangeInfo = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The picker result comes back through onActivityResult. The analytics event is sent only
        // when the restaurant has a non-empty name.
        if (v == btnPickContact) {
            DNUtilFuntions.pickContact(getActivity(), Constants.CODE_PICK_CONTACT);
            String name;
            if (resDeliveryInfo.getResDelivery() != null) {
                name = resDeliveryInfo.getResDelivery().getName();
            } else {
                name = null;
            }
            if (!TextUtils.isEmpty(name)) {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getDeliveryAddressScreenName(),
                        "ChoosePhoneContact", name, false);
            }
        } else if (v == btnPickDatePicked) {
            // The date picker opens on the currently selected day; the choice returns through
            // onDateSet.
            showDatePicker(selectTime.getCalendar());
        } else if (v == btnPickTime) {
            showTimePicker();
        }
    }

    @Override
    public void onClickBack() {
        // Only the delivery or pickup wording differs. The first button closes through the
        // listener; the second runs onClickDone, which may stop on a validation alert after this
        // dialog has already been dismissed.
        if (hadChangeInfo) {
            String msgConfirmClose = FUtils.getString(R.string.dn_msg_confirm_close_user_info_delivery);
            if (isPickup) {
                msgConfirmClose = FUtils.getString(R.string.dn_msg_confirm_close_user_info_pickup);
            }
            String btnClose = FUtils.getString(R.string.dn_L_ACTION_CLOSE);
            String btnUpdate = FUtils.getString(R.string.dn_TEXT_UPDATE);
            AlertDialogUtils.showAlert(getActivity(), "", msgConfirmClose, btnClose, btnUpdate, (dialog, which) -> {
                if (onClickBoxInfoUserListener != null) {
                    onClickBoxInfoUserListener.onClickBack();
                }
                dialog.dismiss();
            }, (dialog, which) -> {
                onClickDone();
                dialog.dismiss();
            });
        } else {
            if (onClickBoxInfoUserListener != null) {
                onClickBoxInfoUserListener.onClickBack();
            }
        }
    }

    @Override
    public void onClickDone() {
        if (validate()) {
            // The keyboard is hidden 300 ms later rather than at once.
            new Handler().postDelayed(() -> FUtils.hideKeyboard(getActivity()), 300);
            String newName = edtUserName.getText().toString();
            String newPhone = edtPhone.getText().toString();
            // Typed name and phone are stored only into an existing address; when deliverAddress
            // is null, the listener receives null and the typed values are not passed by this
            // call.
            if (deliverAddress != null) {
                deliverAddress.setContactName(newName);
                deliverAddress.setPhone(newPhone);
            }
            if (onClickBoxInfoUserListener != null) {
                onClickBoxInfoUserListener.onClickDone(deliverAddress, selectTime, getConfirmOrderVia());
            }
        }
    }

    @Override
    public void onClickMenu() {

    }

    @Override
    public void onSelectTime(SelectTime selectTime) {
        this.selectTime = selectTime;
        txtPickTime.setText(selectTime.getStrTime());
        hadChangeInfo = true;
    }

    @Override
    public void onToggleSwitchChangeListener(String label, int position, boolean isChecked) {
        showDescConfirmOrderVia();
        handlePickConfirmOrder();
        hadChangeInfo = !isFirstInitInfo;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar temp = Calendar.getInstance();
        temp.set(Calendar.YEAR, year);
        temp.set(Calendar.MONTH, monthOfYear);
        temp.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        DeliveryWeekday weekdayTemp = resDeliveryInfo.getDeliveryWeekday(temp);
        if (weekdayTemp != null && !weekdayTemp.isDayOff()) {
            selectTime = resDeliveryInfo.getFirstSelectTime(weekdayTemp, isPickup);
            selectTime.setTimeDeliveryType(TimeDeliveryType.ASAP);
            txtPickTime.setText(selectTime.getStrTime());
            deliveryWeekday = weekdayTemp.clone();
            txtPickDate.setText(deliveryWeekday.getStrCalendar());
            hadChangeInfo = true;
        } else {
            String msg = FUtils.getString(R.string.dn_msg_is_day_off, DateUtils.formatLongTime(temp.getTimeInMillis(), "dd/MM/yyyy"));
            QuickDialogs.showAlertClose(getActivity(), msg);
        }
    }

    @Override
    public void onActionItemClick(DeliverAddress deliAddress) {
        if (deliAddress != null) {
            this.deliverAddress = deliAddress;
            isFillingAddress = true;
            edtUserName.setText(deliAddress.getContactName());
            edtPhone.setText(deliAddress.getStrPhone());
            isFillingAddress = false;

            LatLng start = resDeliveryInfo.getResDelivery().getPosition().getLatLng();
            LatLng end = deliverAddress.getLatLng();
            float distance = DNUtilFuntions.getDistanceKm(start, end);
            selectTime = resDeliveryInfo.getFirstSelectTime(deliveryWeekday, distance, isPickup);
            selectTime.setTimeDeliveryType(TimeDeliveryType.ASAP);
            txtPickTime.setText(selectTime.getStrTime());
        }
    }

    /**
     * An address with an id overwrites the fields, keeping its id. An address without one takes
     * the typed name and phone instead. Null changes nothing.
     */
    private void fillBoxUserPhone(DeliverAddress deliAddress) {
        if (deliAddress != null) {
            this.deliverAddress = deliAddress;
            if (!TextUtils.isEmpty(deliAddress.getId())) {
                isFillingAddress = true;
                edtUserName.setText(deliAddress.getContactName());
                edtPhone.setText(deliAddress.getStrPhone());
                isFillingAddress = false;
            } else {
                deliverAddress.setContactName(edtUserName.getText().toString());
                deliverAddress.setPhone(edtPhone.getText().toString());
            }
        }
    }

    public DeliverAddress getDeliverAddress() {
        return deliverAddress;
    }

    public SelectTime getSelectTime() {
        return selectTime;
    }

    private void showTimePicker() {
        // A clone is passed, so isOvernight receives a separate Calendar object from the one
        // getEndDateValidOrder returned.
        final Calendar endDateValidOrder = (Calendar) resDeliveryInfo.getEndDateValidOrder().clone();

        boolean isOvernight = resDeliveryInfo.isOvernight(endDateValidOrder);
        String cityId = resDeliveryInfo.getCityId();

        LatLng start = resDeliveryInfo.getResDelivery().getPosition().getLatLng();
        // deliverAddress may be null for pickup, where the distance is not used.
        LatLng end = deliverAddress != null ? deliverAddress.getLatLng() : null;
        // With no address, the distance is 0 km.
        float distance = end != null ? DNUtilFuntions.getDistanceKm(start, end) : 0f;
        DeliverEstimateTime deliverEstimateTime = DNGlobalData.getInstance().getDeliverEstimateTime(cityId);
        // Pickup uses the merchant time, delivery uses the distance-based estimate; a city with no
        // estimate falls back to 30 minutes with 15-minute steps, i.e. getListRangeTime(weekday,
        // overnight, 30, 15).
        int deliveryEstTime;
        if (deliverEstimateTime != null) {
            if (isPickup)
                deliveryEstTime = deliverEstimateTime.getMerchantTime();
            else
                deliveryEstTime = deliverEstimateTime.getEstTimeByDistance(distance);
        } else {
            deliveryEstTime = 30;
        }
        int stepTime = deliverEstimateTime != null ? deliverEstimateTime.getStepTime() : 15;
        final ArrayList<SelectTime> selectTimes = resDeliveryInfo.getListRangeTime(deliveryWeekday, isOvernight,
                deliveryEstTime, stepTime);
        // An ASAP entry built from the current time is always placed first, ahead of the computed
        // slots.
        selectTimes.add(0, SelectTime.createSelectTimeAsap(Calendar.getInstance(), true));

        // The dialog preselects the current slot and reports back through onSelectTime.
        TimePickerDialog dialog = TimePickerDialog.newInstance(selectTime, selectTimes);
        dialog.setOnSelectTimeListener(this);

        dialog.show(getActivity().getSupportFragmentManager(), "SelectTimeDeliveryDialog");
    }

    private void showDatePicker(@NonNull Calendar cal) {
        CustomDatePickerDialog datePickerDialog = CustomDatePickerDialog.newInstance(this,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        // The dialog receives its own clone of the delivery info.
        ResDeliveryInfo resDeliveryInfoClone = resDeliveryInfo.clone();
        datePickerDialog.setResDeliveryInfo(resDeliveryInfoClone);

        Calendar startDateValidOrder = resDeliveryInfo.getStartDateValidOrder(resDeliveryInfoClone.getCityId());
        Calendar calMin = (Calendar) startDateValidOrder.clone();
        datePickerDialog.setMinDate(calMin);

        // The range spans one month from the first valid order day. Calendar clamps the day, so
        // day 31 followed by a 30-day month gives day 30 as the maximum.
        Calendar calMax = (Calendar) calMin.clone();
        calMax.add(Calendar.MONTH, 1);
        datePickerDialog.setMaxDate(calMax);

        // The picker is shown through the platform fragment manager, not the support one used by
        // the time picker.
        datePickerDialog.show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Chooses the fee or bonus text of the selected channel. An empty or missing value hides the
     * view; otherwise the text is prefixed with a red superscript "(*)" and rendered from HTML.
     */
    public void showDescConfirmOrderVia() {
        String desc = "";
        if (isConfirmViaSms()) {
            if (!TextUtils.isEmpty(resDeliveryInfo.getConfirmSmsFee()))
                desc = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_sms, resDeliveryInfo.getConfirmSmsFee());
        } else if (isConfirmViaCall()) {
            if (!TextUtils.isEmpty(resDeliveryInfo.getConfirmCallFee()))
                desc = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_call, resDeliveryInfo.getConfirmCallFee());
        } else if (isConfirmViaPush()) {
            if (!TextUtils.isEmpty(resDeliveryInfo.getConfirmPushBonus()))
                desc = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_push, resDeliveryInfo.getConfirmPushBonus());
        }
        txtDescConfirmOrder.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(desc)) {
            desc = "<font color=\"#be1805\"><sup><small>(*)</small></sup></font> " + desc;
            txtDescConfirmOrder.setText(Html.fromHtml(desc), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Labels are ordered push (if offered), sms (if offered), then call, which is always present.
     * For example, push and sms offered gives [push, sms, call], while neither gives [call] with
     * index 0.
     */
    private void initLayoutConfirmOrder(ResDeliveryInfo resDeliveryInfo) {
        toggleSwitch.setTextSize(FUtils.convertDipToPixelsFromSp(getActivity(), 14));

        txtDescConfirmOrder.setVisibility(View.VISIBLE);
        toggleSwitch.setVisibility(View.VISIBLE);

        ArrayList<String> listConfirmOrderVia = new ArrayList<>();
        if (resDeliveryInfo.isHasConfirmPush()) {
            listConfirmOrderVia.add(ConstConfirmOrderVia.newInstance().getStrConfirmOrderVia("push"));
        }

        if (resDeliveryInfo.isHasConfirmSms()) {
            listConfirmOrderVia.add(ConstConfirmOrderVia.newInstance().getStrConfirmOrderVia("sms"));
        }

        listConfirmOrderVia.add(ConstConfirmOrderVia.newInstance().getStrConfirmOrderVia("call"));

        toggleSwitch.setLabels(listConfirmOrderVia);

        // With a saved channel, the matching label's index is chosen. With none, the default is
        // push if notifications are allowed, else sms, else call, taking the index of whichever
        // of those labels is present.
        String valueConfirmOrderVia = ConstConfirmOrderVia.newInstance().getStrConfirmOrderVia(confirmOrderVia);
        // The loop stops at the first label that sets the index. A saved channel matching no label
        // leaves the index at its previous value, 0 at first. Example: [push, sms, call] with
        // nothing saved and notifications off skips push and picks sms at 1.
        for (String confirm : listConfirmOrderVia) {
            if (!TextUtils.isEmpty(valueConfirmOrderVia)) {
                if (!confirm.equalsIgnoreCase(valueConfirmOrderVia))
                    continue;
                this.indexDefaultOfConfirmOrder = listConfirmOrderVia.indexOf(confirm);
            } else {
                if (confirm.equals(ConstConfirmOrderVia.newInstance().getStrConfirmOrderVia("push")) && NotificationsUtils.getInstance().isSystemNotificationEnable(getActivity()) &&
                        NotificationsUtils.getInstance().isAllowServerPushNotification()) {
                    this.indexDefaultOfConfirmOrder = listConfirmOrderVia.indexOf(confirm);
                } else if (confirm.equals(ConstConfirmOrderVia.newInstance().getStrConfirmOrderVia("sms"))) {
                    this.indexDefaultOfConfirmOrder = listConfirmOrderVia.indexOf(confirm);
                } else if (confirm.equals(ConstConfirmOrderVia.newInstance().getStrConfirmOrderVia("call"))) {
                    this.indexDefaultOfConfirmOrder = listConfirmOrderVia.indexOf(confirm);
                } else {
                    continue;
                }
            }
            break;
        }
        txtDescConfirmOrder.setVisibility(View.VISIBLE);
        // The listener is attached before the starting position is set.
        toggleSwitch.setOnToggleSwitchChangeListener(this);
        toggleSwitch.setCheckedTogglePosition(indexDefaultOfConfirmOrder);
    }

    /**
     * Reverts to the default index, or to the channel after push when the default is push;
     * notifyListener false keeps the revert from reopening the push dialogs.
     */
    private void setCheckTogglePosition(boolean notifyListener) {
        int position = indexDefaultOfConfirmOrder;
        // Example: labels [push, sms, call] with a default of 0 revert to 1, which is sms.
        if (resDeliveryInfo.isHasConfirmPush() && position == 0) {
            position = 1;
        }
        toggleSwitch.setCheckedTogglePosition(position, notifyListener);
    }

    /**
     * Each check compares the selected label with the display string for its key, and returns
     * false before the toggle is bound.
     */
    private boolean isConfirmViaPush() {
        return toggleSwitch != null && ConstConfirmOrderVia.newInstance().getStrConfirmOrderVia("push").equals(toggleSwitch.getLabelSelected());
    }

    private boolean isConfirmViaSms() {
        return toggleSwitch != null && ConstConfirmOrderVia.newInstance().getStrConfirmOrderVia("sms").equals(toggleSwitch.getLabelSelected());
    }

    private boolean isConfirmViaCall() {
        return toggleSwitch != null && ConstConfirmOrderVia.newInstance().getStrConfirmOrderVia("call").equals(toggleSwitch.getLabelSelected());
    }

    /**
     * Any selection other than push or sms is reported as "call".
     */
    private String getConfirmOrderVia() {
        return isConfirmViaPush() ?
                "push" :
                isConfirmViaSms() ? "sms" : "call";
    }

    /**
     * Acts only when push is selected. With system notifications off, an error dialog's OK reverts
     * the toggle without notifying and refreshes the fee text. With server push disallowed, both
     * buttons revert the same way, and Enable also opens the notification settings, through the
     * delivery interaction when one is configured.
     */
    private void handlePickConfirmOrder() {
        if (isConfirmViaPush()) {
            if (!NotificationsUtils.getInstance().isSystemNotificationEnable(getActivity())) {
                String title = FUtils.getString(R.string.L_ERROR);
                String msg = FUtils.getString(R.string.dn_msg_turn_on_system_notification);
                String btnOk = FUtils.getString(R.string.L_ACTION_OK);
                AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk, (dialog, which) -> {
                    dialog.dismiss();
                    setCheckTogglePosition(false);
                    showDescConfirmOrderVia();
                }, false);
            } else if (!NotificationsUtils.getInstance().isAllowServerPushNotification()) {
                String title = FUtils.getString(R.string.dn_txt_notice);
                String msg = FUtils.getString(R.string.dn_msg_enable_notification);
                String btnCancel = FUtils.getString(R.string.L_ACTION_CANCEL);
                String btnOk = FUtils.getString(R.string.dn_txt_enable);
                AlertDialogUtils.showAlert(getActivity(), title, msg, btnCancel, btnOk, (dialog, which) -> {
                    dialog.dismiss();
                    setCheckTogglePosition(false);
                    showDescConfirmOrderVia();
                }, (dialog, which) -> {
                    dialog.dismiss();
                    setCheckTogglePosition(false);
                    showDescConfirmOrderVia();
                    if (DeliveryConfigs.getDeliveryInteraction() != null) {
                        DeliveryConfigs.getDeliveryInteraction().openNotifySetting(getActivity());
                    } else {
                        DNFoodyAction.openNotifySetting(getActivity());
                    }
                }, false);
            }
        }
    }

    /**
     * Index 0 holds push only when push is offered.
     */
    private void setCheckTogglePositionPush() {
        toggleSwitch.setCheckedTogglePosition(0);
    }

    /**
     * The name is checked before the phone, so at most one alert shows. Its OK focuses the empty
     * field and opens the keyboard 300 ms later. Only emptiness is checked here, not the phone's
     * format.
     */
    private boolean validate() {
        boolean isValid = true;
        if (ValidUtil.isEditTextEmpty(edtUserName)) {
            String title = FUtils.getString(R.string.dn_txt_recipient_name);
            String msg = FUtils.getString(R.string.dn_msg_please_input_recipient_name);
            String btnOk = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk, (dialog, which) -> {
                dialog.dismiss();
                edtUserName.requestFocus();
                new Handler().postDelayed(() -> DeviceUtil.getInstance(getActivity()).openKeyboard(edtUserName), 300);
            }, true);
            isValid = false;
        } else if (ValidUtil.isEditTextEmpty(edtPhone)) {
            String title = FUtils.getString(R.string.dn_txt_phone_number);
            String msg = FUtils.getString(R.string.dn_msg_please_input_phone_number);
            String btnOk = FUtils.getString(R.string.L_ACTION_OK);
            AlertDialogUtils.showAlert(getActivity(), title, msg, btnOk, (dialog, which) -> {
                dialog.dismiss();
                edtPhone.requestFocus();
                new Handler().postDelayed(() -> DeviceUtil.getInstance(getActivity()).openKeyboard(edtPhone), 300);
            }, true);
            isValid = false;
        }
        return isValid;
    }
}
