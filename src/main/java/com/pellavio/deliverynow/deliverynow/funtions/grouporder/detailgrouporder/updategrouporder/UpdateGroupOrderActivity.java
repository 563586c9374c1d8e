/*
 * Screen for updating a group order. It builds an UpdateGroupOrderPresenter from intent extras:
 * the order id, the restaurant delivery info and a flag for editing the payment method. It adds an
 * app bar header to that presenter. When the presenter reports the loaded order through
 * dipCallbackListener, the activity stores it and sets the title from the restaurant, plus a
 * pickup subtitle for pickup orders. After that, tapping the toolbar opens the restaurant's
 * microsite.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.updategrouporder;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.configs.DeliveryConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.utils.FUtils;

public class UpdateGroupOrderActivity extends BaseCommonActivity<UpdateGroupOrderPresenter> {

    /**
     * Null until onLoadDataSuccess runs; the toolbar handler checks it before use.
     */
    private GroupOrder order;

    protected OnDIPCallbackListener<GroupOrder> dipCallbackListener = new OnDIPCallbackListener<GroupOrder>() {
        @Override
        public void onLoadDataSuccess(GroupOrder order) {
            UpdateGroupOrderActivity.this.order = order;
            // showTitle skips a null restaurant. The pickup subtitle below is set after it, so it
            // replaces the promotion subtitle showTitle may set.
            showTitle(order.getResDelivery());
            if (order.getPickupInfo() != null) {
                getSupportActionBar().setSubtitle(getString(R.string.txt_order_pickup));
            }
        }

        @Override
        public void onFinishView() {
        }
    };

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Update Order Screen";
    }

    @NonNull
    @Override
    public UpdateGroupOrderPresenter createViewPresenter() {
        // If the extras are missing, the order id and delivery info are null and the flag defaults
        // to false.
        String orderId = getIntent().getStringExtra(Constants.EXTRA_ORDER_ID);

        ResDeliveryInfo deliveryInfo = (ResDeliveryInfo) getIntent().getSerializableExtra(Constants.EXTRA_RES_DELIVERY_INFO);
        boolean isEditPaymentMethod = getIntent().getBooleanExtra("extra_is_edit_order_payment_method", false);

        return getUpdateGroupOrderPresenter(orderId, deliveryInfo, isEditPaymentMethod);
    }

    @Override
    public void initActivityHeaderUI(View headerView) {
        super.initActivityHeaderUI(headerView);
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Tapping the toolbar opens the restaurant's microsite
            toolbar.setOnClickListener(v -> {
                // All three values must be present, so a tap before the order loads does nothing.
                if (DeliveryConfigs.getDeliveryInteraction() != null && order != null && order.getResDelivery() != null) {
                    DeliveryConfigs.getDeliveryInteraction().openMicrosite(this, order.getResDelivery().getResId());
                }
            });
        }
    }

    /**
     * The overridden addHeaderFooter adds the app bar layout and routes its setup to
     * initActivityHeaderUI, which attaches the toolbar click handler.
     */
    @NonNull
    protected UpdateGroupOrderPresenter getUpdateGroupOrderPresenter(String orderId, ResDeliveryInfo deliveryInfo, boolean isEditPaymentMethod) {
        return new UpdateGroupOrderPresenter(this, orderId, deliveryInfo, dipCallbackListener, isEditPaymentMethod) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, UpdateGroupOrderActivity.this::initActivityHeaderUI);
            }
        };
    }

    private void showTitle(ResDelivery delivery) {
        if (delivery != null) {
            try {
                setTitle(delivery.getName());
                if (ApplicationConfigs.getInstance().isFoodyApp()) {
                    getSupportActionBar().setSubtitle(FUtils.getString(R.string.dn_DELIVERY_PROMOTION_QUOTE));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
