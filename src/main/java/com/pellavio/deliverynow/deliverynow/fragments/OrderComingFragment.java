/*
 * Shows the waiting screen for one order that is on its way or ready for pickup: a message with
 * the formatted delivery or pickup time, a countdown number, a rotating box and a map. newInstance
 * stores the order as a fragment argument, and setUpUI reads it back. setUpUI then binds the views
 * and builds the map presenter. It calls showTimeDelivery, showAnimation and showMapInfo only when
 * an order is present. The detail button opens the order status screen for the same order.
 */
package com.pellavio.deliverynow.deliverynow.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.views.mappresenter.MapOrderInComingViewPresenter;
import com.pellavio.login.UserManager;
import com.pellavio.utils.DateUtils;
import com.google.android.gms.maps.model.LatLng;

public class OrderComingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Map presenter built in setUpUI; showMapInfo skips all map work while it is null.
     */
    protected MapOrderInComingViewPresenter mapOrderInComingPresenter;
    private LinearLayout llMap, llTime;
    private TextView txtTime, txtUnitTime;
    private ImageView icStatusDelivery, imgRotate;
    private TextView txtContent;
    private TextView btnOrderDetail;
    /**
     * Order read from the arguments; when none was passed, only the button listener is wired and
     * clicks do nothing.
     */
    private Order order;

    /**
     * Stores the order as a serializable argument under Constants.EXTRA_ORDER_OBJECT, the key
     * setUpUI reads it from.
     */
    public static OrderComingFragment newInstance(Order order) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.EXTRA_ORDER_OBJECT, order);

        OrderComingFragment fragment = new OrderComingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_fragment_order_coming;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {

        if (getArguments() != null)
            this.order = (Order) getArguments().getSerializable(Constants.EXTRA_ORDER_OBJECT);

        llMap = (LinearLayout) findViewId(R.id.ll_map);
        imgRotate = (ImageView) findViewId(R.id.imgRotate);
        llTime = (LinearLayout) findViewId(R.id.ll_time);
        txtTime = (TextView) findViewId(R.id.txt_time);
        txtUnitTime = (TextView) findViewId(R.id.txt_unit_time);

        icStatusDelivery = (ImageView) findViewId(R.id.ic_status_delivery);
        txtContent = (TextView) findViewId(R.id.txt_content);
        btnOrderDetail = (TextView) findViewId(R.id.btn_order_detail);

        // The map view must be created, added to llMap and given mapViewOnCreate with the saved
        // state before showMapInfo resumes it and sets its points.
        mapOrderInComingPresenter = new MapOrderInComingViewPresenter(getActivity(), true);
        mapOrderInComingPresenter.setBoundPadding(10);
        llMap.addView(mapOrderInComingPresenter.createView());
        mapOrderInComingPresenter.mapViewOnCreate(savedInstanceState);

        if (order != null) {
            // An order with pickup info is a pickup order, so its time comes from the pickup info
            // and it gets the pickup message; otherwise the deliver date and the delivery message
            // are used.
            boolean isPickUp = order.getPickupInfo() != null;
            String deliverTime = "";
            if (isPickUp)
                deliverTime = order.getPickupInfo().getPickTime();
            else
                deliverTime = order.getDeliverDate();
            String date = DateUtils.formatDateFromServer(deliverTime, "HH:mm - dd/MM/yyyy");
            String msgContent = isPickUp ? getString(R.string.dn_msg_order_coming_pick_up) : getString(R.string.dn_msg_order_coming);
            UIUtil.setTextColorAndBold(txtContent, msgContent, date, "#1da41a");

            showTimeDelivery(order);
            showAnimation(order);
            showMapInfo(order);
        }
        btnOrderDetail.setOnClickListener(this);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the detail button is handled: group orders are opened by getId and every other
        // order type by getOrderId.
        switch (v.getId()) {
            case R.id.btn_order_detail:
                if (order != null) {
                    if (order.getOrderType().equalsIgnoreCase("group")) {
                        DNFoodyAction.openOrderStatus(getActivity(), order.getId(), false);
                    } else {
                        DNFoodyAction.openOrderStatus(getActivity(), order.getOrderId(), false);
                    }
                }
                break;
        }
    }

    /**
     * Shows a number only while the order is verified, assigned or picked: delivery orders use
     * getDeliveryTime, pickup orders the pickup countdown. Any other status, or a value of zero or
     * less, shows "_ _"; a picked delivery order with a delivery time of 15 shows "15".
     */
    private void showTimeDelivery(Order order) {
        if (order != null) {
            long time = 0;
            if (order.statusOrderIs(Order.StatusOrder.verified)
                    || order.statusOrderIs(Order.StatusOrder.assigned)
                    || order.statusOrderIs(Order.StatusOrder.picked)) {
                if (order.getPickupInfo() == null)
                    time = order.getDeliveryTime();
                else
                    time = order.getPickupInfo().getCountDownPickTime();
            }

            String strTime = "_ _";
            if (time > 0) {
                strTime = String.valueOf(time);
            }
            txtTime.setText(strTime);
        }
    }

    /**
     * Expects a non-null order, since setUpUI calls it only inside its null check. Cancelled and
     * can-not-connect orders stop the rotating box; every other status starts the slow rotation.
     */
    private void showAnimation(Order order) {
        if (order.statusOrderIs(Order.StatusOrder.cancelled) || order.statusOrderIs(Order.StatusOrder.can_not_connect)) {
            disableAnimationRotateBox();
        } else {
            showAnimationRotateTimeBox();
        }
    }

    private void showAnimationRotateTimeBox() {
        Animation rotateLoader = AnimationUtils.loadAnimation(getActivity(), R.anim.dn_anim_rotate_slow);
        imgRotate.startAnimation(rotateLoader);
    }

    private void disableAnimationRotateBox() {
        imgRotate.clearAnimation();
    }

    /**
     * Gives the presenter the pickup mode, the restaurant position as start, the delivery address
     * position as end, and the user photo when logged in. Any point whose position is missing is
     * passed as null.
     */
    private void showMapInfo(Order order) {
        if (order != null && mapOrderInComingPresenter != null) {
            boolean isPickUp = order.getPickupInfo() != null;
            mapOrderInComingPresenter.setPickUpMode(isPickUp);
            mapOrderInComingPresenter.mapViewOnResume();
            LatLng start = null;
            LatLng end = null;
            Photo photo = null;
            ResDelivery rs = order.getResDelivery();
            if (rs != null && rs.getPosition() != null) {
                start = rs.getPosition().getLatLng();
                // The photo is taken only when the restaurant position exists, so a restaurant
                // without a position gives neither start nor photo.
                photo = order.getResDelivery().getPhoto();
            }

            DeliverAddress da = order.getDeliverAddress();
            if (da != null && da.getPosition() != null)
                end = da.getPosition().getLatLng();
            mapOrderInComingPresenter.setStart(start);
            mapOrderInComingPresenter.setEnd(end);
            mapOrderInComingPresenter.setResPhoto(photo);

            if (UserManager.getInstance().isLoggedIn())
                mapOrderInComingPresenter.setUserPhoto(UserManager.getInstance().getLoginUser().getPhoto());
            // Pickup orders reset the presenter's pickup mode, and the argument is always true in
            // this branch; delivery orders instead ask it to find the destination.
            if (order.getPickupInfo() != null)
                mapOrderInComingPresenter.resetPickUpMode(order.getPickupInfo() != null);
            else
                mapOrderInComingPresenter.canFindDestination();

        }
    }
}
