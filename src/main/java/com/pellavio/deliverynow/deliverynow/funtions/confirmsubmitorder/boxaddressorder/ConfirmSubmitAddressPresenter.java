/*
 * Drives the address part of the order-confirmation screen. It shows the restaurant origin, the
 * delivery or pickup contact line, the order time and, for delivery only, the routed distance,
 * with a map presenter embedded above them. The presenter keeps shared state (deliverAddress,
 * mPickupInfo, selectTime, confirmOrderVia and isPickUp) that every display method reads. The edit
 * buttons open InfoUserOrderDialog, whose result comes back through onPickInfoUserOrder, and map
 * routing results come back through onRouting. Each change is forwarded to
 * OnConfirmSubmitAddressListener. setUpDefault must fill deliverAddress before initPickUpInfo
 * runs, because pickup info falls back to the delivery contact and phone.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxaddressorder;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.directions.route.Route;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.models.SelectTime;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.NotificationsUtils;
import com.pellavio.deliverynow.common.utils.SpannableStringBuilder2;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.ConstConfirmOrderVia;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.InfoUserOrderDialog;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress.OnPickInfoUserOrderListener;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.globaladdressdelivery.GlobalAddressDeliveryManager;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManageOrderRequest;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.deliverynow.deliverynow.views.PickupModeView;
import com.pellavio.login.UserManager;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

import moe.seldato.common.stepperview.VerticalStepperItemView;

/**
 * Acts as the map presenter's listener, the click handler for both edit buttons, the dialog's
 * result listener and the pickup toggle's listener, so all user and routing input arrives here.
 */
public class ConfirmSubmitAddressPresenter extends BaseViewPresenter implements MapInfoPresenter.OnMapInfoDeliveryListener, View.OnClickListener
        , OnPickInfoUserOrderListener, PickupModeView.PickupModeChangeListener {

    private LinearLayout llBoxMapConfirmSubmitOrder;
    /**
     * initUI assigns and styles only indexes 0 and 1, the restaurant step and the delivery contact
     * step, before the whole array is passed to bindSteppers.
     */
    private VerticalStepperItemView []stepperDeliveryInfo = new VerticalStepperItemView[3];
    private MapInfoPresenter mapInfoPresenter;
    private TextView txtAddressOrigin;
    private TextView txtDescriptionDestination;
    private PickupModeView mPickupModeView;

    private TextView txtResName;
    private TextView txtAddressOriginPickup;
    private TextView txtContactNamePickup;
    private TextView txtTimePickup;
    private TextView txtEstTimeDelivery;
    private TextView btnEditAddressPickup;
    private LinearLayout llDeliveryInfo;
    private LinearLayout llPickUpInfo;

    private View btnEdit;

    @NonNull
    private ResDelivery resDelivery;
    @NonNull
    private ResDeliveryInfo resDeliveryInfo;
    @NonNull
    private DeliverAddress deliverAddress;
    @NonNull
    private SelectTime selectTime;
    /**
     * May be empty until initData or showPickUpInfo replaces it with the value from
     * getDefaultConfirmOrderVia; isConfirmViaPush, isConfirmViaSms and isConfirmViaCall compare
     * this raw field.
     */
    private String confirmOrderVia;

    /**
     * Set to true only when the constructor receives no address, and cleared by the first
     * onRouting callback.
     */
    private boolean isFirstRouting = true;

    private OnTouchListener onTouchMapListener;

    private OnConfirmSubmitAddressListener onConfirmSubmitAddressListener;

    //pickup
    private boolean isPickUp = false;
    /**
     * Holds the pickup contact and phone; it is filled by initPickUpInfo and may be replaced by
     * showPickUpInfo or setPickupInfo.
     */
    private PickupInfo mPickupInfo;
    /**
     * Only stored and returned here, for callers to read back.
     */
    private String groupPending;

    public ConfirmSubmitAddressPresenter(@NonNull FragmentActivity activity, View root
            , @NonNull ResDelivery resDelivery
            , @NonNull ResDeliveryInfo resDeliveryInfo
            , DeliverAddress deliverAddress
            , @NonNull SelectTime selectTime
            , String confirmOrderVia
            , boolean isPickUp) {
        super(activity, root);
        // Computed from the constructor argument before initDeliveryAddress gets a chance to
        // replace deliverAddress from the order request or the global address.
        this.isFirstRouting = deliverAddress == null;
        this.resDelivery = resDelivery;
        this.resDeliveryInfo = resDeliveryInfo;
        this.deliverAddress = deliverAddress;
        this.selectTime = selectTime;
        this.confirmOrderVia = confirmOrderVia;
        this.isPickUp = isPickUp;
    }

    @Override
    protected void setUpDefault() {
        // initDeliveryAddress must run before initPickUpInfo, because pickup info copies any
        // missing contact name and phone from deliverAddress and would fail on a null address.
        super.setUpDefault();
        initDeliveryAddress();
        initPickUpInfo();
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_confirm_submit_address;
    }

    @Override
    protected void initUI(View view) {
        llBoxMapConfirmSubmitOrder = (LinearLayout) findViewById(R.id.ll_box_map_confirm_submit_order);
        txtAddressOrigin = (TextView) findViewById(R.id.txt_address_origin);
        txtDescriptionDestination = (TextView) findViewById(R.id.txt_description_destination);
        btnEdit = findViewById(R.id.btn_edit_address);
        mPickupModeView = (PickupModeView) findViewById(R.id.pickup_status);

        llPickUpInfo = (LinearLayout) view.findViewById(R.id.llPickUpInfo);
        txtResName = (TextView) view.findViewById(R.id.txt_res_name);
        txtAddressOriginPickup = (TextView) view.findViewById(R.id.txt_address_origin_pickup);
        txtContactNamePickup = (TextView) view.findViewById(R.id.txt_contact_name_pickup);
        txtTimePickup = (TextView) view.findViewById(R.id.txt_time_pickup);
        txtEstTimeDelivery = (TextView) view.findViewById(R.id.txt_est_time_delivery);
        btnEditAddressPickup = (TextView) view.findViewById(R.id.btn_edit_address_pickup);
        llDeliveryInfo = (LinearLayout) view.findViewById(R.id.llDeliveryInfo);
        stepperDeliveryInfo[0] = (VerticalStepperItemView) findViewById(R.id.stepper_res_info);
        stepperDeliveryInfo[1] = (VerticalStepperItemView) findViewById(R.id.stepper_delivery_address);

        // The pickup toggle appears only when the restaurant supports pickup; the saved mode is
        // still applied even when the toggle is hidden.
        mPickupModeView.setVisibility(resDelivery.isHasPickup() ? View.VISIBLE : View.GONE);
        mPickupModeView.setState(isPickUp);
        mPickupModeView.setPickupModeChangeListener(this);

        // The steppers are bound before either one is styled.
        VerticalStepperItemView.bindSteppers(stepperDeliveryInfo);

        final int sizePin = FUtils.getDimensionPixelOffset(R.dimen._12sdp);
        final int stepperPointMargin = FUtils.getDimensionPixelOffset(R.dimen._12sdp);
        final int heightMarginBottomView = FUtils.getDimensionPixelOffset(R.dimen._12sdp);

        stepperDeliveryInfo[0].setActivatedColor(ContextCompat.getColor(getContext(), R.color.red));
        stepperDeliveryInfo[0].setState(1);
        stepperDeliveryInfo[0].setSizePointFrame(sizePin);
        stepperDeliveryInfo[0].setShowTextPointNumber(false);
        stepperDeliveryInfo[0].setStepperPointMargin(stepperPointMargin, stepperPointMargin);
        stepperDeliveryInfo[0].setHeightMarginBottomView(heightMarginBottomView);

        stepperDeliveryInfo[1].setActivatedColor(ContextCompat.getColor(getContext(), R.color.green));
        stepperDeliveryInfo[1].setState(1);
        stepperDeliveryInfo[1].setSizePointFrame(sizePin);
        stepperDeliveryInfo[1].setShowTextPointNumber(false);
        stepperDeliveryInfo[1].setIsLastStep(true);
        stepperDeliveryInfo[1].setStepperPointMargin(stepperPointMargin, stepperPointMargin);

        // The map box is 30% of the screen height, truncated to an int; a 2000 px screen gives a
        // 600 px box.
        int height = (int) (FUtils.getScreenHeight() * 0.3);
        llBoxMapConfirmSubmitOrder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        // The map presenter gets the same mode flag as this presenter, so both start out showing
        // either pickup or delivery.
        mapInfoPresenter = new MapInfoPresenter(getActivity(), resDelivery, deliverAddress);
        mapInfoPresenter.setPickUp(isPickUp);
        // Wrapping the map view lets onTouchMapListener see every touch on the map before the map
        // itself handles it.
        TouchableWrapper fram = new TouchableWrapper(getContext());
        fram.addView(mapInfoPresenter.createView());
        llBoxMapConfirmSubmitOrder.addView(fram);

        // Only one of the two info panels is visible at a time. The contact line is drawn on the
        // panel that matches isPickUp, because showInfoUserOrder also chooses its target view from
        // that field.
        if (isPickUp){
            llPickUpInfo.setVisibility(View.VISIBLE);
            llDeliveryInfo.setVisibility(View.GONE);
            showPickUpInfo(mPickupInfo);
        } else {
            llPickUpInfo.setVisibility(View.GONE);
            llDeliveryInfo.setVisibility(View.VISIBLE);
            showDeliveryInfo(deliverAddress);
        }
    }

    @Override
    public void onPickupModeChanged(boolean isPickup) {
        // The parameter differs from the field only in the case of one letter. The check skips
        // re-rendering and listener calls when the mode has not actually changed.
        if (isPickUp != isPickup){
            mPickupModeView.setState(isPickup);
            isPickUp = isPickup;
            // The field is updated before the panels are redrawn, because showInfoUserOrder and
            // showTimeAndDistanceOrder read isPickUp to decide what to show.
            if(mapInfoPresenter!=null) mapInfoPresenter.resetPickUpMode(isPickUp);

            if (isPickUp){
                llPickUpInfo.setVisibility(View.VISIBLE);
                llDeliveryInfo.setVisibility(View.GONE);
                showPickUpInfo(mPickupInfo);
            } else {
                llPickUpInfo.setVisibility(View.GONE);
                llDeliveryInfo.setVisibility(View.VISIBLE);
                showDeliveryInfo(deliverAddress);
            }


            // The listener is told about the mode change after this view has finished switching
            // panels.
            if(onConfirmSubmitAddressListener!=null){
                onConfirmSubmitAddressListener.onPickupModeChanged(isPickup);
            }

        }
    }

    @Override
    protected void initEvents() {
        // Routing results from the map arrive in onRouting and onRoutingFailure.
        mapInfoPresenter.setOnMapInfoDeliveryListener(this);
        btnEdit.setOnClickListener(this);
        btnEditAddressPickup.setOnClickListener(this);
    }

    @Override
    public void initData() {
        SpannableStringBuilder2 spResName = new SpannableStringBuilder2();
        // The same builder supplies the stepper title here and txtResName below, so both show the
        // restaurant name in bold.
        stepperDeliveryInfo[0].setTitle(spResName.appendBold(resDelivery.getName()).build());
        txtAddressOrigin.setText(resDelivery.getAddress());


        txtResName.setText(spResName.build());
        txtAddressOriginPickup.setText(resDelivery.getAddress());



        String userName = deliverAddress.getContactName();
        String phone = deliverAddress.getStrPhone();
        // An empty method is resolved and stored here, so later calls that read the raw field see
        // a concrete value.
        confirmOrderVia = TextUtils.isEmpty(confirmOrderVia) ? getDefaultConfirmOrderVia(): confirmOrderVia;

        showInfoUserOrder(userName, phone, confirmOrderVia);
        String timeOrder = DateUtils.formatLongTime(selectTime.getCalendar().getTimeInMillis(), "HH:mm - dd/MM");
        if (selectTime.isAsap()) timeOrder = selectTime.getStrTime() + " - " + DateUtils.formatLongTime(selectTime.getCalendar().getTimeInMillis(), "HH:mm - dd/MM");
        // No distance is passed because no route has been computed yet; it is added once
        // onAfterRoutingSuccess runs.
        showTimeAndDistanceOrder(timeOrder, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results and permission results are passed on so that the embedded map presenter
        // receives them too.
        mapInfoPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mapInfoPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // Both the delivery edit button and the pickup edit button open the same dialog, which is
        // told which mode is active.
        if(v == btnEdit||v == btnEditAddressPickup){
            showDialogInfoUserOrder();
        }
    }



    @Override
    public void noPermissionDetectLocation() {

    }

    @Override
    public void onRouting(Route route, DeliverAddress deliverAddress) {
        // The routed address is adopted only when it has a valid position; otherwise the current
        // one is kept, but the route still updates its distance and time.
        if (deliverAddress != null && deliverAddress.positionIsValid()) {
            this.deliverAddress = deliverAddress;
        }
        // From this point on, routes are no longer treated as the first one.
        isFirstRouting = false;
        // This still runs for the current address when the routed address was rejected, so the
        // distance and time come from the route anyway.
        onAfterRoutingSuccess(route);
    }

    @Override
    public void onRoutingFailure(DeliverAddress deliverAddress) {

    }

    @Override
    public void onPickInfoUserOrder(@NonNull DeliverAddress deliverAddress, @NonNull SelectTime selectTime, @NonNull String confirmOrderVia) {
        // Pickup info is created on demand here; this relies on deliverAddress already being
        // non-null.
        if (mPickupInfo==null) initPickUpInfo();

        // In pickup mode the dialog's address is not adopted. Its non-empty contact name and phone
        // only update the pickup info, and they fill the delivery address only when that address
        // has no phone.
        if (isPickUp()){
            if(!TextUtils.isEmpty(deliverAddress.getContactName()))  mPickupInfo.setContactName(deliverAddress.getContactName());
            if(!TextUtils.isEmpty(deliverAddress.getStrPhone())) mPickupInfo.setPhone(deliverAddress.getStrPhone());
            // The delivery address's contact name is filled only together with a missing phone. A
            // delivery address that already has a phone keeps its own contact even if the dialog
            // returned a different one.
            if(TextUtils.isEmpty(this.deliverAddress.getStrPhone())){
                this.deliverAddress.setPhone(deliverAddress.getStrPhone());
                if(!TextUtils.isEmpty(deliverAddress.getContactName())) this.deliverAddress.setContactName(deliverAddress.getContactName());
            }

        } else {
            // In delivery mode the dialog's address replaces the current one entirely, and pickup
            // info borrows its phone and name only when the pickup phone is empty.
            this.deliverAddress = deliverAddress;
            if(TextUtils.isEmpty(mPickupInfo.getPhone())){
                mPickupInfo.setPhone(deliverAddress.getStrPhone());
                if(!TextUtils.isEmpty(deliverAddress.getContactName())) mPickupInfo.setContactName(deliverAddress.getContactName());
            }
        }

        // The time and confirm method are always taken from the dialog, whichever mode is active.
        this.selectTime = selectTime;
        this.confirmOrderVia = confirmOrderVia;

        // The description keeps its old text when the returned address is empty.
        if (!TextUtils.isEmpty(deliverAddress.getAddress())) {
            txtDescriptionDestination.setText(deliverAddress.getAddress());
        }

        String userName = deliverAddress.getContactName();
        String phone = deliverAddress.getStrPhone();
        showInfoUserOrder(userName, phone, confirmOrderVia);
        String timeOrder = DateUtils.formatLongTime(selectTime.getCalendar().getTimeInMillis(), "HH:mm - dd/MM");
        if (selectTime.isAsap()) timeOrder = selectTime.getStrTime() + " - " + DateUtils.formatLongTime(selectTime.getCalendar().getTimeInMillis(), "HH:mm - dd/MM");
        String distance = UIUtil.round(deliverAddress.getDistanceKm(), 1) + "km";
        showTimeAndDistanceOrder(timeOrder, distance);

        // The listener receives the stored address, which in pickup mode is the kept delivery
        // address and not the dialog's argument.
        if(onConfirmSubmitAddressListener!=null) onConfirmSubmitAddressListener.onPickInfoUserOrder(this.deliverAddress, this.selectTime, this.confirmOrderVia);
    }

    @NonNull
    public DeliverAddress getDeliveryAddress() {
        return deliverAddress;
    }

    @NonNull
    public SelectTime getSelectTime() {
        return selectTime;
    }

    /**
     * Returns the default method without storing it, so the field itself may stay empty.
     */
    public String getConfirmOrderVia() {
        return TextUtils.isEmpty(confirmOrderVia) ? getDefaultConfirmOrderVia() : confirmOrderVia;
    }

    public String getStrConfirmOrderVia() {
        return ConstConfirmOrderVia.newInstance().getStrConfirmOrderVia(getConfirmOrderVia());
    }

    public void setOnConfirmSubmitAddressListener(OnConfirmSubmitAddressListener onConfirmSubmitAddressListener) {
        this.onConfirmSubmitAddressListener = onConfirmSubmitAddressListener;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        this.onTouchMapListener = listener;
    }

    /**
     * Rebuilds the time text from the stored selectTime. An ASAP time is prefixed with its label,
     * giving "<label> - HH:mm - dd/MM".
     */
    public void showTimeAndDistanceOrder(String distance) {
        String timeOrder = DateUtils.formatLongTime(selectTime.getCalendar().getTimeInMillis(), "HH:mm - dd/MM");
        if (selectTime.isAsap()) timeOrder = selectTime.getStrTime() + " - " + DateUtils.formatLongTime(selectTime.getCalendar().getTimeInMillis(), "HH:mm - dd/MM");
        showTimeAndDistanceOrder(timeOrder, distance);
    }

    public void showTimeAndDistanceOrder(String timeOrder, String distance) {
        SpannableStringBuilder2 orderTime = new SpannableStringBuilder2();
        orderTime.appendBold(timeOrder);
        // The distance is appended in red only for delivery. In pickup mode, or with a null or
        // empty distance, only the bold time is shown, for example "HH:mm - dd/MM".
        if (!TextUtils.isEmpty(distance) && !isPickUp()) {
            orderTime.append(" - ");
            orderTime.appendMultil(distance, FUtils.getColor(R.color.red));
        }
        // Both text views are written so the pickup panel and the delivery panel stay in sync
        // whichever one is visible. The null checks cover calls made before initUI has run.
        if (txtTimePickup != null) txtTimePickup.setText(orderTime.build());
        if (txtEstTimeDelivery != null) txtEstTimeDelivery.setText(orderTime.build());
    }

    /**
     * The dialog receives the current address, time, method, restaurant position, pickup info and
     * mode; its result comes back through onPickInfoUserOrder.
     */
    public void showDialogInfoUserOrder() {
        Position position = resDelivery.getPosition();
        InfoUserOrderDialog infoUserOrderDialog = InfoUserOrderDialog.newInstance(resDeliveryInfo, deliverAddress, selectTime, confirmOrderVia, position, mPickupInfo, isPickUp());
        // The dialog cannot be cancelled, so it must be closed from inside.
        infoUserOrderDialog.setCancelable(false);
        infoUserOrderDialog.setOnPickInfoUserOrderListener(this);
        infoUserOrderDialog.show(getActivity().getSupportFragmentManager(), "InfoUserOrderDialog");
    }

    /**
     * Builds "name - phone - method". A missing name or phone is left out, but the method part is
     * always appended, so with both missing the text begins with " - ".
     */
    private void showInfoUserOrder(String userName, String phone,String confirmOrderVia) {
        SpannableStringBuilder2 spUserInfo = new SpannableStringBuilder2();
        if (!TextUtils.isEmpty(userName)) spUserInfo.appendBold(userName);
        if (!TextUtils.isEmpty(phone)) spUserInfo.appendBold(" - " + phone);

        spUserInfo.appendMultil(" - " + ConstConfirmOrderVia.newInstance().getStrConfirmOrderVia(confirmOrderVia), FUtils.getColor(R.color.transparent_black_65));

        // The target view follows the isPickUp field, not which panel is currently visible, so the
        // field must be updated before this is called.
        if (isPickUp){
            if (txtContactNamePickup != null) txtContactNamePickup.setText(spUserInfo.build());
        } else {
            if (stepperDeliveryInfo[1] != null) stepperDeliveryInfo[1].setTitle(spUserInfo.build());
        }
    }

    /**
     * A null route leaves the address and the UI unchanged. A non-null route stores its distance
     * and duration on deliverAddress, then redraws the destination, the contact line and the time
     * with the distance, for example "HH:mm - dd/MM - 3.2km".
     */
    private void onAfterRoutingSuccess(Route route) {
        if (route != null) {
            deliverAddress.setDistance(route.getDistanceValue());
            deliverAddress.setEstTime(route.getDurationValue());
            if (!TextUtils.isEmpty(deliverAddress.getAddress())) txtDescriptionDestination.setText(deliverAddress.getAddress());

            String userName = deliverAddress.getContactName();
            String phone = deliverAddress.getStrPhone();
            showInfoUserOrder(userName, phone, confirmOrderVia);
            String timeOrder = DateUtils.formatLongTime(selectTime.getCalendar().getTimeInMillis(), "HH:mm - dd/MM");
            if (selectTime.isAsap()) timeOrder = selectTime.getStrTime() + " - " + DateUtils.formatLongTime(selectTime.getCalendar().getTimeInMillis(), "HH:mm - dd/MM");
            String distance = UIUtil.round(deliverAddress.getDistanceKm(), 1) + "km";
            showTimeAndDistanceOrder(timeOrder, distance);
        }
        // The listener is called even when the route is null, as long as delivery mode is active.
        if (onConfirmSubmitAddressListener != null && !isPickUp) onConfirmSubmitAddressListener.onAfterRoutingSuccess(deliverAddress);
    }

    /**
     * Picks the method to use when none is set, going through the conditions in order.
     */
    private String getDefaultConfirmOrderVia() {
        String confirmOrderVia = "";
        // A restaurant without confirm-via support always gets "call". If confirm-via is
        // supported, push also needs both system notifications and server push to be allowed;
        // otherwise sms is used when offered, and "call" is the last resort. For example, push
        // being offered while notifications are off, with sms also offered, gives "sms".
        if (!resDeliveryInfo.isConfirmVia()){
            confirmOrderVia = "call";
        } else if (resDeliveryInfo.isHasConfirmPush()
                && NotificationsUtils.getInstance().isSystemNotificationEnable(getActivity())
                && NotificationsUtils.getInstance().isAllowServerPushNotification()) {
            confirmOrderVia = "push";
        } else if(resDeliveryInfo.isHasConfirmSms()){
            confirmOrderVia = "sms";
        } else {
            confirmOrderVia = "call";
        }
        return confirmOrderVia;
    }

    /**
     * Returns current unchanged when the list is empty, or when current is null or has no valid
     * position. Otherwise it scans the candidates that have a valid position and returns the
     * nearest one whose distance is strictly below the city's fill range, and current if none
     * qualifies.
     */
    private DeliverAddress getLatestDeliveryAddress(ArrayList<DeliverAddress> deliverAddresses, DeliverAddress current) {
        DeliverAddress result;
        if (ValidUtil.isListEmpty(deliverAddresses) || current == null || !current.positionIsValid()) {
            result = current;
        } else {
            DeliveryService deliveryService = DNGlobalData.getInstance().getDeliveryService(resDeliveryInfo.getCityId());
            // The bound starts at the city's last-address fill range, or 0 when the city has no
            // delivery service, and it tightens with each closer candidate.
            float minDistance = deliveryService != null ? deliveryService.getLastAddressFillRange() : 0;
            result = current;
            for (DeliverAddress deliverAddress : deliverAddresses) {
                if (deliverAddress.positionIsValid()) {
                    float distance = DNUtilFuntions.getDistance(deliverAddress.getPosition().getLatLng(),
                            current.getPosition().getLatLng());
                    // With a range of 100 and candidates at 80 and 40, the first sets the bound to
                    // 80 and the second wins with 40; a candidate at exactly 100 is never chosen.
                    if (distance < minDistance) {
                        minDistance = distance;
                        result = deliverAddress;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Overwrites deliverAddress every time it runs, including an address passed to the
     * constructor.
     */
    private void initDeliveryAddress() {
        // Sources are tried in order: the pending order request, then the global delivery address,
        // then a new empty address, so the result is never null.
        deliverAddress = ManageOrderRequest.getInstance().getOrderRequest().deliverAddress;
        if (deliverAddress == null) deliverAddress = GlobalAddressDeliveryManager.getInstance().getDeliverAddress();
        if (deliverAddress == null) deliverAddress = new DeliverAddress();
        // Only an empty contact name or phone is filled from the logged-in user; values that are
        // already set are kept.
        if (TextUtils.isEmpty(deliverAddress.getContactName()) || TextUtils.isEmpty(deliverAddress.getStrPhone())) {
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null) {
                if (TextUtils.isEmpty(deliverAddress.getContactName())) deliverAddress.setContactName(loginUser.getDisplayName());
                if (TextUtils.isEmpty(deliverAddress.getStrPhone())) {
                    if (!TextUtils.isEmpty(loginUser.getPhone())) {
                        deliverAddress.setPhone(loginUser.getPhone());
                    } else if (!ValidUtil.isListEmpty(loginUser.getPhones())) {
                        // The user's direct phone is preferred. Otherwise the first listed phone
                        // is used, and any exception while reading it is ignored, which leaves the
                        // phone empty.
                        try {
                            deliverAddress.setPhone(loginUser.getPhones().get(0).getPhoneNumber());
                        } catch (Exception e) {}
                    }
                }
            }
        }
    }

    /**
     * Loads the pickup info from the order request or creates a new one, so mPickupInfo is
     * non-null afterwards.
     */
    private void initPickUpInfo() {
        mPickupInfo = ManageOrderRequest.getInstance().getOrderRequest().pickup;
        if (mPickupInfo == null) mPickupInfo = new PickupInfo();
        // The login user is consulted only when the phone is empty; a pickup info that already has
        // a phone but no name gets its name from deliverAddress below.
        if (TextUtils.isEmpty(mPickupInfo.getPhone())) {
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null) {
                if (TextUtils.isEmpty(mPickupInfo.getContactName())) mPickupInfo.setContactName(loginUser.getDisplayName());
                if (TextUtils.isEmpty(mPickupInfo.getPhone())) {
                    if (!TextUtils.isEmpty(loginUser.getPhone())) {
                        mPickupInfo.setPhone(loginUser.getPhone());
                    } else if (!ValidUtil.isListEmpty(loginUser.getPhones()) && loginUser.getPhones().get(0) !=null ) {
                        mPickupInfo.setPhone(loginUser.getPhones().get(0).getPhoneNumber());
                    }
                }
            }
        }
        // The last fallback copies from deliverAddress, so initDeliveryAddress must have run
        // first.
        if(TextUtils.isEmpty(mPickupInfo.getContactName())){
            mPickupInfo.setContactName(deliverAddress.getContactName());
        }
        if(TextUtils.isEmpty(mPickupInfo.getPhone())){
            mPickupInfo.setPhone(deliverAddress.getStrPhone());
        }
    }

    /**
     * Ignored in pickup mode. Otherwise it hands the address to the map and asks it to route, and
     * the result comes back through onRouting.
     */
    public void findDestination(@NonNull DeliverAddress deliverAddress){
        if(!isPickUp){
            mapInfoPresenter.setDeliverAddress(deliverAddress);
            mapInfoPresenter.canRouting();
        }

    }

    /**
     * Forwards each touch to onTouchMapListener without consuming it, then dispatches normally, so
     * the map still receives every gesture.
     */
    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (onTouchMapListener != null) onTouchMapListener.onTouch(event);
            return super.dispatchTouchEvent(event);
        }

    }

    public interface OnTouchListener {
        void onTouch(MotionEvent event);
    }


    private boolean isConfirmViaPush() {
        return "push".equals(confirmOrderVia);
    }

    private boolean isConfirmViaSms() {
        return "sms".equals(confirmOrderVia);
    }

    private boolean isConfirmViaCall() {
        return "call".equals(confirmOrderVia);
    }

    /**
     * Formats the fee or bonus text for the current method. It returns an empty string when that
     * amount is empty or the method is none of the three.
     */
    public String showDescConfirmOrderVia() {
        String desc = "";
        if (isConfirmViaSms()) {
            if (!TextUtils.isEmpty(resDeliveryInfo.getConfirmSmsFee())) {
                desc = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_sms, resDeliveryInfo.getConfirmSmsFee());
            } else desc = "";
        } else if (isConfirmViaCall()) {
            if (!TextUtils.isEmpty(resDeliveryInfo.getConfirmCallFee())) {
                desc = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_call, resDeliveryInfo.getConfirmCallFee());
            } else desc = "";
        } else if (isConfirmViaPush()) {
            if (!TextUtils.isEmpty(resDeliveryInfo.getConfirmPushBonus())) {
                desc = FUtils.getString(R.string.dn_txt_desc_confirm_order_via_push, resDeliveryInfo.getConfirmPushBonus());
            } else desc = "";
        }
        return desc;
    }


    /**
     * Reads the raw field, so it returns false while confirmOrderVia is still empty, and also
     * whenever the restaurant does not support confirm-via.
     */
    public boolean isConfirmOrderViaPushOrSms() {
        return resDeliveryInfo.isConfirmVia() && (isConfirmViaPush() || isConfirmViaSms());
    }

    public boolean isPickUp() {
        return isPickUp;
    }


    private void showDeliveryInfo(DeliverAddress deliverAddress) {
        String userName = deliverAddress.getContactName();
        String phone = deliverAddress.getStrPhone();
        showInfoUserOrder(userName, phone, confirmOrderVia);
    }

    /**
     * A null argument changes nothing. Otherwise the argument becomes the stored pickup info
     * before it is shown.
     */
    public void showPickUpInfo(PickupInfo pickUpInfo) {
        if (pickUpInfo!=null){
            mPickupInfo = pickUpInfo;
            String userName = pickUpInfo.getContactName();
            String phone = pickUpInfo.getPhone();
            // Resolves and stores the default method in the same way initData does, since this can
            // be called from initUI before initData.
            confirmOrderVia = TextUtils.isEmpty(confirmOrderVia) ? getDefaultConfirmOrderVia(): confirmOrderVia;

            showInfoUserOrder(userName, phone, confirmOrderVia);

            // The time is shown without a distance because pickup mode never displays one.
            if(selectTime!=null){
                String timeOrder = DateUtils.formatLongTime(selectTime.getCalendar().getTimeInMillis(), "HH:mm - dd/MM");
                if (selectTime.isAsap()) timeOrder = selectTime.getStrTime() + " - " + DateUtils.formatLongTime(selectTime.getCalendar().getTimeInMillis(), "HH:mm - dd/MM");
                showTimeAndDistanceOrder(timeOrder, null);
            }

        }
    }

    public void setSelectTime(SelectTime selectTime) {
        this.selectTime = selectTime;
    }

    public void setPickupInfo(PickupInfo pickupInfo){
        mPickupInfo = pickupInfo;
    }

    public PickupInfo getPickupInfo() {
        return mPickupInfo;
    }

    /**
     * Does nothing before initUI has created the toggle view.
     */
    public void visiblePickup(boolean show){
        if(mPickupModeView!=null){
            mPickupModeView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns only what setGroupPending stored, or null if it was never set.
     */
    public String getGroupPending() {
        return groupPending;
    }

    public void setGroupPending(String groupPending) {
        this.groupPending = groupPending;
    }
}
