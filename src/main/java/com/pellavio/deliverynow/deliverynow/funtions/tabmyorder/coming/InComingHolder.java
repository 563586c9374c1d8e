/*
 * Binds one incoming delivery order to a list row: a time box with a rotating image, restaurant
 * name, estimated arrival, total price, status text, a detail button and an embedded map. initView
 * looks up the views and builds a MapOrderInComingViewPresenter whose view goes into the row's
 * frame, and renderData, which reads those fields, fills them from the row's Order and then
 * configures the map. The mapViewItem methods let the owning screen forward its lifecycle to that
 * map, and each of them does nothing until initView has created the presenter.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.history.ItemOrder;
import com.pellavio.deliverynow.deliverynow.views.mappresenter.MapOrderInComingViewPresenter;
import com.pellavio.login.UserManager;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.TextUtils;
import com.google.android.gms.maps.model.LatLng;

public class InComingHolder extends BaseRvViewHolder<ItemOrder, BaseViewListener, InComingOrderHolderFactory> {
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
    protected MapOrderInComingViewPresenter mapOrderInComingPresenter;
    private FrameLayout flMapOrderInComing;

    public InComingHolder(ViewGroup parentView, InComingOrderHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_incoming_order, holderFactory);
    }

    @Override
    protected void initView() {
        imgRotate = (ImageView) findViewById(R.id.imgRotate);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtUnitTime = (TextView) findViewById(R.id.txt_unit_time);
        icStatusDelivery = (ImageView) findViewById(R.id.ic_status_delivery);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtEstTimeDelivery = (TextView) findViewById(R.id.txt_est_time_delivery);
        txtTotalPrice = (TextView) findViewById(R.id.txt_total_price);
        txtOrderStatus = (TextView) findViewById(R.id.txt_order_status);
        btnViewOrderDetail = (TextView) findViewById(R.id.btn_view_order_detail);
        flMapOrderInComing = (FrameLayout) findViewById(R.id.fl_map_incoming_order);

        // One map presenter is made per holder, so when the row is reused for another order the
        // same map is reconfigured by showMapInfo rather than rebuilt.
        mapOrderInComingPresenter = new MapOrderInComingViewPresenter(getViewFactory().getActivity(), true);
        flMapOrderInComing.addView(mapOrderInComingPresenter.createView());
    }

    @Override
    protected void renderData(@NonNull final ItemOrder item, int position) {
        final Order order = item.getData();

        showTimeDelivery(order);
        showAnimation(order);

        txtResName.setText(order.getResDelivery().getName());
        // The server date is reformatted to day/month/year with 24-hour time and placed after the
        // bold estimated-arrival label.
        UIUtil.boldBlackText(txtEstTimeDelivery, FUtils.getString(R.string.dn_txt_est_arrive_time)
                        + ": ",
                DateUtils.formatDateFromServer(order.getDeliverDate(), "dd/MM/yyyy HH:mm"));

        // A present payment method becomes a suffix such as " - Cash"; an empty or missing one
        // adds nothing.
        String strPaymentMethod = order.getStrPaidMethod();
        if (!TextUtils.isEmpty(strPaymentMethod)) {
            strPaymentMethod = " - " + order.getStrPaidMethod();
        } else {
            strPaymentMethod = "";
        }

        // Built like "<total label>: %s (3 <dish label>) - Cash"; the %s stays in the template
        // while the final value text is handed separately to setTextColorAndBoldInside with the
        // blue #3182c4.
        String strTotalPrice = FUtils.getString(R.string.dn_text_total_price) + ": %s (" + order.getTotalOrderItem() + " "
                + FUtils.getString(R.string.dn_txt_dish).toLowerCase() + ")" + strPaymentMethod;
        UIUtil.setTextColorAndBoldInside(txtTotalPrice, strTotalPrice, order.getFinalValue().getText(),
                "#3182c4");

        Status status = order.getStatus();
        // Without a status the text view is not written, so it keeps whatever text it already had.
        if (status != null) {
            String textStatus = "Order " + status.getStatus();
            txtOrderStatus.setText(textStatus);
        }

        showMapInfo(order);

        // The listener is replaced on every bind, so the button opens the status screen for the
        // order bound last, passing false as the third argument.
        btnViewOrderDetail.setOnClickListener(view -> {
            if (order != null) {
                DNFoodyAction.openOrderStatus(getViewFactory().getActivity(), order.getOrderId(), false);
            }
        });
    }

    public MapOrderInComingViewPresenter getMapOrderInComingPresenter() {
        return mapOrderInComingPresenter;
    }

    /**
     * The null checks cover lifecycle calls that arrive before initView has built the presenter.
     */
    public void mapViewItemOnCreate(Bundle savedInstanceState) {
        if (mapOrderInComingPresenter != null) mapOrderInComingPresenter.mapViewOnCreate(savedInstanceState);
    }

    public void mapViewItemOnResume() {
        if (mapOrderInComingPresenter != null) mapOrderInComingPresenter.mapViewOnResume();
    }

    public void mapViewItemOnPause() {
        if (mapOrderInComingPresenter != null) mapOrderInComingPresenter.mapViewOnPause();
    }

    public void mapViewItemOnDestroy() {
        if (mapOrderInComingPresenter != null) mapOrderInComingPresenter.mapViewOnDestroy();
    }

    public void mapViewItemOnLowMemory() {
        if (mapOrderInComingPresenter != null) mapOrderInComingPresenter.mapViewOnLowMemory();
    }

    /**
     * Steps run in this order: pickup mode and resume first, then both route ends and the two
     * photos, then either the pickup reset or the destination search. A restaurant or address
     * without a position leaves that end null, and the restaurant photo is only sent when the
     * restaurant position exists.
     */
    private void showMapInfo(Order order) {
        if (order != null && mapOrderInComingPresenter != null) {
            mapOrderInComingPresenter.setPickUpMode(order.getPickupInfo() != null);
            mapOrderInComingPresenter.mapViewOnResume();


            LatLng start = null;
            LatLng end = null;
            Photo photo = null;

            ResDelivery resDelivery = order.getResDelivery();
            if (resDelivery != null && resDelivery.getPosition() != null) {
                start = resDelivery.getPosition().getLatLng();
                photo = order.getResDelivery().getPhoto();
            }

            DeliverAddress deliverAddress = order.getDeliverAddress();
            if (deliverAddress != null && deliverAddress.getPosition() != null) {
                end = deliverAddress.getPosition().getLatLng();
            }

            mapOrderInComingPresenter.setStart(start);
            mapOrderInComingPresenter.setEnd(end);
            mapOrderInComingPresenter.setResPhoto(photo);

            // When the user is logged out no user photo is set, so any photo set earlier on this
            // presenter stays.
            if (UserManager.getInstance().isLoggedIn()) {
                mapOrderInComingPresenter.setUserPhoto(UserManager.getInstance().getLoginUser().getPhoto());
            }

            // Within this branch the pickup info is non-null, so resetPickUpMode always gets true;
            // orders without pickup info go to canFindDestination instead.
            if (order.getPickupInfo() != null) {
                mapOrderInComingPresenter.resetPickUpMode(order.getPickupInfo() == null ? false : true);
            } else {
                mapOrderInComingPresenter.canFindDestination();
            }

        }
    }


    /**
     * A number is shown only for verified, assigned and picked orders with a positive delivery
     * time; for example a picked order with 25 shows "25", while the same value on a cancelled
     * order, or a zero time, shows "_ _".
     */
    private void showTimeDelivery(Order order) {
        long time = 0;
        if (order != null) {
            if (order.statusOrderIs(Order.StatusOrder.verified) || order.statusOrderIs(Order.StatusOrder.assigned) || order.statusOrderIs(Order.StatusOrder.picked)) {
                time = order.getDeliveryTime();
            }
        }

        String strTime = "_ _";
        if (time > 0) {
            strTime = String.valueOf(time);
        }

        txtTime.setText(strTime);

    }

    /**
     * Because rows are recycled, the cancelled and can-not-connect case must clear the animation,
     * or a row reused from an active order would keep spinning.
     */
    private void showAnimation(Order order) {
        if (order.statusOrderIs(Order.StatusOrder.cancelled) || order.statusOrderIs(Order.StatusOrder.can_not_connect)) {
            disableAnimationRotateBox();
        } else {
            showAnimationRotateTimeBox();
        }
    }

    private void showAnimationRotateTimeBox() {
        // A fresh animation is loaded and started on each bind, so the rotation restarts from its
        // beginning.
        Animation animation = AnimationUtils.loadAnimation(getViewFactory().getActivity(), R.anim.dn_anim_rotate_slow);
        imgRotate.startAnimation(animation);
    }

    private void disableAnimationRotateBox() {
        imgRotate.clearAnimation();
    }
}
