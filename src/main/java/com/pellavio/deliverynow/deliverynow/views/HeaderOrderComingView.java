/*
 * Header card for an order in progress. It shows a map of the route from restaurant to delivery
 * address, a delivery-time box with a rotating ring, the restaurant name, the estimated arrival
 * time, a total-price line and the order status. setupView binds the views and attaches the map
 * fragment. setOrderComing then fills every part from one Order. The last routed start and end
 * points are kept so the map is re-routed only when they change. A Handler created in setupView
 * has its pending work removed when the view leaves the window.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.common.views.BaseView;
import com.pellavio.deliverynow.deliverynow.fragments.MapHeaderOrderComingView;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.TextUtils;
import com.google.android.gms.maps.model.LatLng;

public class HeaderOrderComingView extends BaseView implements View.OnClickListener {

    protected MapHeaderOrderComingView mapHeaderOrderComingView;
    protected FrameLayout fragmentMapInfoDelivery;
    protected ImageView imgRotate;
    protected LinearLayout llTime;
    protected TextView txtTime;
    protected TextView txtUnitTime;
    protected ImageView icStatusDelivery;
    protected TextView txtResName;
    protected TextView txtEstTimeDelivery;
    protected TextView txtTotalPrice;
    protected TextView txtOrderStatus;
    protected TextView btnViewOrderDetail;
    protected Order order;
    /**
     * The last start and end sent to the map; checkDiffPreviousLatLng compares new points against
     * them to avoid routing the same pair again.
     */
    private LatLng previousLatLngStart;
    private LatLng previousLatLngEnd;
    protected Handler handler;

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_header_order_coming;
    }

    public HeaderOrderComingView(Context context) {
        super(context);
        initView(context);
    }

    public HeaderOrderComingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeaderOrderComingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setupView() {
        fragmentMapInfoDelivery = (FrameLayout) findViewId(R.id.map_info_submitted);
        imgRotate = (ImageView) findViewId(R.id.imgRotate);
        llTime = (LinearLayout) findViewId(R.id.ll_time);
        txtTime = (TextView) findViewId(R.id.txt_time);
        txtUnitTime = (TextView) findViewId(R.id.txt_unit_time);
        icStatusDelivery = (ImageView) findViewId(R.id.ic_status_delivery);
        txtResName = (TextView) findViewId(R.id.txt_res_name);
        txtEstTimeDelivery = (TextView) findViewId(R.id.txt_est_time_delivery);
        txtTotalPrice = (TextView) findViewId(R.id.txt_total_price);
        txtOrderStatus = (TextView) findViewId(R.id.txt_order_status);
        btnViewOrderDetail = (TextView) findViewId(R.id.btn_view_order_detail);

        handler = new Handler();
        mapHeaderOrderComingView = MapHeaderOrderComingView.newInstance();
        // The map fragment goes into the map_info_submitted container through the host activity's
        // fragment manager. Any exception, such as a ClassCastException when the context is not a
        // BaseActivity, is only printed and setup continues.
        try {
            ((BaseActivity)mContext).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.map_info_submitted, mapHeaderOrderComingView).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The order is read when the tap happens, so the button opens the order most recently
        // passed to setOrderComing, or does nothing before one is set.
        btnViewOrderDetail.setOnClickListener(view -> {
            if (order != null) {
                DNFoodyAction.openOrderStatus((Activity) mContext, order.getOrderId(), false);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending callback and message on this handler, so none of them
        // run after the view is detached.
        handler.removeCallbacksAndMessages(null);
    }

    public void setOrderComing(Order orderComing) {
        this.order = orderComing;
        // A null order hides the whole header. A non-null order fills every section but does not
        // change the view's visibility.
        if (orderComing != null) {
            showMapInfo(orderComing);
            showTimeDelivery(orderComing);
            showAnimation(orderComing);

            // getResDelivery() may be null, as showMapInfo also allows; the name is then left empty.
            ResDelivery resDelivery = orderComing.getResDelivery();
            txtResName.setText(resDelivery != null ? resDelivery.getName() : "");

            UIUtil.boldBlackText(txtEstTimeDelivery, getResources().getString(R.string.dn_txt_est_arrive_time) + ": ",
                    DateUtils.formatDateFromServer(orderComing.getDeliverDate(), "dd/MM/yyyy HH:mm"));

            String strPaymentMethod = orderComing.getStrPaidMethod();
            if (!TextUtils.isEmpty(strPaymentMethod))
                strPaymentMethod = " - " + orderComing.getStrPaidMethod();
            else
                strPaymentMethod = "";
            // The literal %s stays in the string and is passed to setTextColorAndBoldInside
            // together with the final value text and colour. For example, with 3 items and a paid
            // method "Cash", the string is "<total label>: %s (3 <dish label in lowercase>) -
            // Cash".
            String strTotalPrice = getResources().getString(R.string.dn_text_total_price) + ": " + "%s (" +
                    orderComing.getTotalOrderItem() + " " +
                    getResources().getString(R.string.dn_txt_dish).toLowerCase() + ")" + strPaymentMethod;
            UIUtil.setTextColorAndBoldInside(txtTotalPrice, strTotalPrice, orderComing.getFinalValue().getText(), "#3182c4");

            Status status = orderComing.getStatus();
            // With no status, the status text is left as it was, so a reused view may still show
            // an earlier order's status.
            if (status != null) {

                String textStatus = "Order " + status.getStatus();
                txtOrderStatus.setText(textStatus);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * synchronized on this view, so the compare-and-store of the previous points and the routing
     * call happen as one step per caller.
     */
    private synchronized void showMapInfo(Order order) {
        if (order != null && mapHeaderOrderComingView != null) {
            LatLng start = null;
            LatLng end = null;
            Photo photo = null;
            ResDelivery resDelivery = order.getResDelivery();
            // The photo is read only when the restaurant has a position, so a restaurant without a
            // position sends a null start and a null photo.
            if (resDelivery != null && resDelivery.getPosition() != null) {
                start = resDelivery.getPosition().getLatLng();
                photo = order.getResDelivery().getPhoto();
            }

            DeliverAddress deliverAddress = order.getDeliverAddress();
            if (deliverAddress != null && deliverAddress.getPosition() != null) {
                end = deliverAddress.getPosition().getLatLng();
            }
            // Routing happens only for a changed pair. Binding the same order twice routes once,
            // but if either point is null every call routes again.
            if (checkDiffPreviousLatLng(start, end)) {
                previousLatLngStart = start;
                previousLatLngEnd = end;
                mapHeaderOrderComingView.setPhotoRes(photo);
                mapHeaderOrderComingView.routing(start, end);
            }
        }
    }

    private boolean checkDiffPreviousLatLng(LatLng newStart, LatLng newEnd) {
        // LatLng.equals compares coordinates, so a new object with the same latitude and longitude
        // counts as unchanged.
        return newStart == null || newEnd == null ||
                (!newStart.equals(previousLatLngStart) || !newEnd.equals(previousLatLngEnd));
    }

    private void showTimeDelivery(Order order) {
        long time = 0;
        if (order != null) {
            // A time is shown only for the verified, assigned and picked statuses. Any other
            // status, or a time of 0 or less, falls back to the "_ _" placeholder. For example, a
            // delivered order with a delivery time of 25 still shows "_ _".
            if (order.statusOrderIs(Order.StatusOrder.verified)
                    || order.statusOrderIs(Order.StatusOrder.assigned)
                    || order.statusOrderIs(Order.StatusOrder.picked)) {
                time = order.getDeliveryTime();
            }
        }
        String strTime = "_ _";
        if (time > 0) {
            strTime = String.valueOf(time);
        }
        txtTime.setText(strTime);
    }

    private void showAnimation(Order order) {
        // Only cancelled and can_not_connect orders stop the ring; every other status restarts it
        // on each bind.
        if (order.statusOrderIs(Order.StatusOrder.cancelled)
                || order.statusOrderIs(Order.StatusOrder.can_not_connect)) {
            disableAnimationRotateBox();
        } else {
            showAnimationRotateTimeBox();
        }
    }

    private void showAnimationRotateTimeBox() {
        // The animation is loaded from the application context, not the view's context, and a
        // fresh instance is started on each call, restarting the rotation.
        Animation animation = AnimationUtils.loadAnimation(ApplicationConfigs.getInstance().getApplication(), R.anim.dn_anim_rotate_slow);
        imgRotate.startAnimation(animation);
    }

    private void disableAnimationRotateBox() {
        imgRotate.clearAnimation();
    }
}
