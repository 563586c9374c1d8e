/*
 * Binds one incoming order to a recycler row: a countdown box with a rotating ring, the restaurant
 * name, a total-price line, a step-by-step status panel and a static map from restaurant to
 * delivery address. initView looks up the views once and builds the status presenter, and
 * renderData then repaints everything for each order the recycled holder is given. When the order
 * status wants the shipper shown, renderData starts an async lookup of the shipper's position and
 * draws the map only when it answers. Listener setters may be called before or after initView,
 * because they store the listener and also forward it to any presenter that already exists.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.TransactionPaymentStatus;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.OnClickRepayListener;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.ShipperLocationResponse;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.UpdateShipperLocationTask;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview.OnClickItemStepOrderListener;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview.StepOrderStatusPresenter;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.google.android.gms.maps.model.LatLng;

public class InComingWidthStatusHolder extends BaseRvViewHolder<IncomingModelView, BaseViewListener, BaseRvViewHolderFactory> {

    protected View divider;
    protected ImageView imgRotate;
    protected LinearLayout llTime;
    protected TextView txtTime;
    protected TextView txtUnitTime;
    protected ImageView icStatusDelivery;
    protected TextView txtResName;
    protected TextView txtEstTimeDelivery;
    protected TextView txtTotalPrice;
    protected ImageView imgHolderStaticMap;
    protected LinearLayout llOrderStatusView;
    protected StepOrderStatusPresenter stepOrderStatusPresenter;
    /**
     * Kept in fields so initView can hand them to the presenter if they were set before the
     * presenter was created.
     */
    private OnClickItemStepOrderListener onClickItemStepOrderListener;
    private OnClickRepayListener onClickRepayListener;
    private TextView txtOrderCode;
    private TextView txtPickTime;
    private TextView txtPaid;
    private TextView txtUnpaid;
    private TextView txtRefundNote;

    public InComingWidthStatusHolder(ViewGroup parentView, BaseRvViewHolderFactory adapterFactory) {
        super(parentView, R.layout.dn_item_incoming_order_new, adapterFactory);
    }

    @Override
    protected void initView() {
        divider = findViewById(R.id.divider);
        imgRotate = (ImageView) findViewById(R.id.imgRotate);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtUnitTime = (TextView) findViewById(R.id.txt_unit_time);
        icStatusDelivery = (ImageView) findViewById(R.id.ic_status_delivery);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtEstTimeDelivery = (TextView) findViewById(R.id.txt_est_time_delivery);
        txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
        imgHolderStaticMap = (ImageView) findViewById(R.id.fl_map_incoming_order);
        llOrderStatusView = (LinearLayout) findViewById(R.id.ll_step_order_status_view);
        txtOrderCode = (TextView) findViewById(R.id.txt_order_code);
        txtPickTime = (TextView) findViewById(R.id.txt_pick_time);
        txtPaid = (TextView) findViewById(R.id.txt_paid);
        txtUnpaid = (TextView) findViewById(R.id.txt_unpaid);
        txtRefundNote = (TextView) findViewById(R.id.txt_refund_note);

        // The anonymous presenter subclass only adds an analytics event for the call button, and
        // any failure there is logged so a tap never crashes the list.
        stepOrderStatusPresenter = new StepOrderStatusPresenter(getViewFactory().getActivity()) {
            @Override
            protected void onBtnCallClicked(String phoneNumber) {
                try {
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(FTrackingConstants.getOrderIncomingScreenName(), "Call", phoneNumber, false);
                } catch (Exception e) {
                    FLog.e(e);
                }
            }
        };

        llOrderStatusView.addView(stepOrderStatusPresenter.createView());
        // These may still be null here; the setters below push a later-set listener to the
        // presenter.
        stepOrderStatusPresenter.setOnClickViewStepOrderListener(onClickItemStepOrderListener);
        stepOrderStatusPresenter.setOnClickRepayListener(onClickRepayListener);
    }

    @Override
    protected void renderData(@NonNull final IncomingModelView item, final int pos) {
        Order order = item.getData();
        // The first row hides its top divider, so the list does not start with a line.
        divider.setVisibility((pos == 0) ? View.GONE : View.VISIBLE);
        showTimeDelivery(order);
        showAnimation(order);
        txtResName.setText(order.getResDelivery() != null ? order.getResDelivery().getName() : "");

        String strPaymentMethod = order.getStrPaidMethod();
        if (!TextUtils.isEmpty(strPaymentMethod)) {
            strPaymentMethod =  " - " + strPaymentMethod ;
        } else {
            strPaymentMethod = "";
        }

        int totalItem = order.getTotalOrderItem();
        // The %s is left in the template for the final value passed with it to UIUtil; for 3 items
        // paid in cash the template reads "<total label>: %s (3 <plural word>) - Cash", and with
        // no payment method the " - ..." tail is dropped.
        String strTotalPrice = FUtils.getString(R.string.dn_text_total_price) + ": %s " + "(" + totalItem + " " + FUtils.getQuantityString(R.plurals.dn_text_item, totalItem).toLowerCase() + ")" + strPaymentMethod;
        UIUtil.setTextColorAndBoldInside(txtTotalPrice, strTotalPrice, order.getFinalValue().getText(), "#3182c4");

        // Orders that could not be connected always show the status panel expanded, whatever the
        // row's own expanded flag says.
        boolean isExpand = false;
        if (order.statusOrderIs(Order.StatusOrder.can_not_connect) ||
                item.isExpaned()) {
            isExpand = true;
        }
        stepOrderStatusPresenter.setOrder(item.getData(), pos, isExpand);

        // Either end stays null when the restaurant or address has no position, and the builder
        // receives that null.
        LatLng latlngStart = null, latlngEnd = null;
        ResDelivery resDelivery = order.getResDelivery();
        if (resDelivery != null && resDelivery.getPosition() != null) {
            latlngStart = resDelivery.getPosition().getLatLng();
        }

        DeliverAddress deliverAddress = order.getDeliverAddress();
        if (deliverAddress != null && deliverAddress.getPosition() != null) {
            latlngEnd = deliverAddress.getPosition().getLatLng();
        }

        // The builder is final and shared with the callback below, so the shipper marker can be
        // added to it after the async lookup returns.
        final GenerateStaticMap.GenerateStaticMapBuilder staticMapBuilder = new GenerateStaticMap.GenerateStaticMapBuilder()
                .latLngStart(latlngStart)
                .latLngEnd(latlngEnd)
                .key(FUtils.getString(R.string.static_map_api_key));

        // Here the map is drawn only when the lookup finishes: on success with a shipper marker at
        // the returned position, on failure as the plain route.
        if (order.getStatus().isShipperLocation()) {
            final String urlMarkerShipper = "http://static.shop.example/style/images/icons/shipper.png" ;
            updateShipperLocation(order.getAssignee() != null ? order.getAssignee().getUserId() : null, new OnUpdateShipperLocationListener() {
                @Override
                public void onUpdateShipperLocationSuccess(LatLng latLng) {
                    staticMapBuilder.icon(urlMarkerShipper).latLngIcon(latLng);
                    staticMapBuilder.build().aSynLoadStaticMap(imgHolderStaticMap);
                }

                @Override
                public void onUpdateShipperLocationFail() {
                    staticMapBuilder.build().aSynLoadStaticMap(imgHolderStaticMap);
                }
            });
        } else {
            // With no shipper to show, any earlier lookup task from a previous bind is handed to
            // the cancel helper before the plain route map is loaded at once.
            FUtils.checkAndCancelTasks(updateShipperLocationTask);
            staticMapBuilder.build().aSynLoadStaticMap(imgHolderStaticMap);
        }

        // Pickup orders show the order-code line and hide the estimated arrival; delivery orders
        // show "<arrival label>: dd/MM/yyyy HH:mm - <order id>" and hide the code.
        if (order.getPickupInfo() != null) {
            txtOrderCode.setText(getOrderCode(order));
            txtOrderCode.setVisibility(View.VISIBLE);
            txtEstTimeDelivery.setVisibility(View.GONE);
        } else {
            UIUtil.boldBlackText(txtEstTimeDelivery, FUtils.getString(R.string.dn_txt_est_arrive_time) + ": "
                    , DateUtils.formatDateFromServer(order.getDeliverDate(), "dd/MM/yyyy HH:mm") + " - " + order.getOrderId());
            txtEstTimeDelivery.setVisibility(View.VISIBLE);
            txtOrderCode.setVisibility(View.GONE);
        }

        // The builder is empty for orders without pickup info, which hides the pick-time line.
        SpannableStringBuilder pickingTime = getPickingTime(order);
        if (!TextUtils.isEmpty(pickingTime.toString())) {
            txtPickTime.setText(pickingTime);
            txtPickTime.setVisibility(View.VISIBLE);
        } else {
            txtPickTime.setVisibility(View.GONE);
        }
        TransactionPaymentStatus paymentStatus = order.getTransactionPaymentStatus();
        // Paid and unpaid lines appear only when the payment succeeded and both amount and debt
        // are non-empty; if either is missing, both are hidden together.
        if (paymentStatus != null && paymentStatus.isSuccess()) {
            if (!android.text.TextUtils.isEmpty(paymentStatus.getAmount()) && !android.text.TextUtils.isEmpty(paymentStatus.getDebt())) {
                txtPaid.setVisibility(View.VISIBLE);
                txtUnpaid.setVisibility(View.VISIBLE);
                txtPaid.setText(getPaidText(FUtils.getString(R.string.text_paid), paymentStatus.getAmount()));
                txtUnpaid.setText(getPaidText(FUtils.getString(R.string.text_unpaid), paymentStatus.getDebt()));
            } else {
                txtPaid.setVisibility(View.GONE);
                txtUnpaid.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(paymentStatus.getRefundNote())) {
                SpannableStringBuilder statusText = new SpannableStringBuilder();
                statusText.append(paymentStatus.getRefundNote());
                txtRefundNote.setText(statusText);
                txtRefundNote.setVisibility(View.VISIBLE);
            } else {
                txtRefundNote.setVisibility(View.GONE);
            }
        } else {
            // Recycled holders must not keep payment info from a previous order
            txtPaid.setVisibility(View.GONE);
            txtUnpaid.setVisibility(View.GONE);
            txtRefundNote.setVisibility(View.GONE);
        }


    }

    /**
     * Stores the listener and, if initView has already built the presenter, forwards it right
     * away.
     */
    public void setOnClickViewStepOrderListener(OnClickItemStepOrderListener listener) {
        this.onClickItemStepOrderListener = listener;
        if (stepOrderStatusPresenter != null) {
            stepOrderStatusPresenter.setOnClickViewStepOrderListener(onClickItemStepOrderListener);
        }
    }

    public void setOnClickRepayListener(OnClickRepayListener onClickRepayListener) {
        this.onClickRepayListener = onClickRepayListener;
        if (stepOrderStatusPresenter != null) {
            stepOrderStatusPresenter.setOnClickRepayListener(onClickRepayListener);
        }
    }

    /**
     * Builds "<order label> - <id label>: <order id>", with the order label bold in blue and the
     * id bold in dark text; renderData calls this only for pickup orders, so the pickup label is
     * the one used there.
     */
    private SpannableStringBuilder getOrderCode(Order order) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String order_label = getContext().getString(R.string.txt_order);
        if (order.getPickupInfo() != null) {
            order_label = getContext().getString(R.string.txt_order_pickup);
        }
        SpannableString order_text = new SpannableString(order_label);
        order_text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.transparent_deep_blue_sky_85)), 0, order_label.length(), 0);
        order_text.setSpan(new StyleSpan(Typeface.BOLD), 0, order_label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(order_text);

        String orderId_label = getContext().getString(R.string.txt_id);
        builder.append(" - ");
        builder.append(orderId_label);
        builder.append(": ");

        String refcode = order.getOrderId();
        SpannableString refcode_text = new SpannableString(refcode);
        refcode_text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.transparent_black_85)), 0, refcode.length(), 0);
        refcode_text.setSpan(new StyleSpan(Typeface.BOLD), 0, refcode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(refcode_text);

        return builder;
    }

    /**
     * Returns "<picking label>: HH:mm - dd/MM/yyyy" with the time bold, or an empty builder when
     * the order has no pickup info.
     */
    private SpannableStringBuilder getPickingTime(Order order) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (order.getPickupInfo() != null) {
            String orderId_label = getContext().getString(R.string.txt_picking_up);
            builder.append(orderId_label);
            builder.append(": ");

            String description = DateUtils.formatDateFromServer(order.getPickupInfo().getPickTime(), "HH:mm - dd/MM/yyyy");
            SpannableString spannableString = new SpannableString(description);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.transparent_black_85)), 0, description.length(), 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(spannableString);
        }
        return builder;
    }

    /**
     * Gives "<title>: <value>" with only the value bold, e.g. "<paid label>: 50000".
     */
    private SpannableStringBuilder getPaidText(String title, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(title);
        builder.append(": ");

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(spannableString);

        return builder;
    }

    /**
     * The countdown is shown only for verified, assigned or picked orders, taken from the delivery
     * time or, for pickup orders, the pick countdown; any other status, a null order or a value of
     * 0 or below shows the "_ _" placeholder, so 25 shows "25" and a cancelled order shows "_ _".
     */
    protected void showTimeDelivery(Order order) {
        long time = 0;
        if (order != null && (order.statusOrderIs(Order.StatusOrder.verified) || order.statusOrderIs(Order.StatusOrder.assigned) || order.statusOrderIs(Order.StatusOrder.picked))) {
            if (order.getPickupInfo() == null) {
                time = order.getDeliveryTime();
            } else {
                time = order.getPickupInfo().getCountDownPickTime();
            }
        }
        String strTime = "_ _";
        if (time > 0) {
            strTime = String.valueOf(time);
        }
        txtTime.setText(strTime);
    }

    /**
     * Cancelled and could-not-connect orders stop the ring; every other status reloads and
     * restarts the rotation on each bind, so a recycled row never keeps a stale stopped state.
     */
    protected void showAnimation(Order order) {
        if (order.statusOrderIs(Order.StatusOrder.cancelled) || order.statusOrderIs(Order.StatusOrder.can_not_connect)) {
            disableAnimationRotateBox();
        } else {
            showAnimationRotateTimeBox();
        }
    }

    protected void showAnimationRotateTimeBox() {
        Animation animation = AnimationUtils.loadAnimation(getViewFactory().getActivity(), R.anim.dn_anim_rotate_slow);
        imgRotate.startAnimation(animation);
    }

    protected void disableAnimationRotateBox() {
        imgRotate.clearAnimation();
    }

    private UpdateShipperLocationTask updateShipperLocationTask;

    /**
     * The user id is null when the order has no assignee and is passed on as is; the new task
     * replaces the field so a later bind can reach it for cancelling.
     */
    public void updateShipperLocation(String uId, final OnUpdateShipperLocationListener onUpdateShipperLocationListener) {
        FUtils.checkTaskRunning(updateShipperLocationTask);
        updateShipperLocationTask = new UpdateShipperLocationTask(getActivity(), uId, new OnAsyncTaskCallBack<ShipperLocationResponse>() {
            @Override
            public void onPostExecute(ShipperLocationResponse response) {
                // An invalid response goes to the fail callback, so the map is still drawn without
                // the shipper marker.
                if (CloudUtils.isResponseValid(response)) {
                    onUpdateShipperLocationListener.onUpdateShipperLocationSuccess(response.getPosition().getLatLng());

                } else {
                    onUpdateShipperLocationListener.onUpdateShipperLocationFail();
                }
            }
        });
        updateShipperLocationTask.executeTaskMultiMode();
    }


    /**
     * Exactly one of the two methods is called per lookup, and each path ends by drawing the map.
     */
    interface OnUpdateShipperLocationListener {
        void onUpdateShipperLocationSuccess(LatLng latLng);
        void onUpdateShipperLocationFail();
    }
}
