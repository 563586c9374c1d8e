/*
 * Hosts the order update screen. createViewPresenter reads the order id, restaurant delivery info
 * and an edit-payment flag from the launching intent, then builds an UpdateOrderPresenter whose
 * header is the app bar. When the presenter loads the order through the callback, the activity
 * keeps it and shows the restaurant name as the title. A toolbar tap then opens the restaurant's
 * microsite.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.updateorder;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.configs.DeliveryConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.utils.FUtils;

public class UpdateOrderActivity extends BaseCommonActivity<UpdateOrderPresenter> {
    private Order order;
    /**
     * Created together with the activity, so it already exists when createViewPresenter passes it
     * to the presenter.
     */
    protected OnDIPCallbackListener<Order> dipCallbackListener = new OnDIPCallbackListener<Order>() {
        @Override
        public void onLoadDataSuccess(Order order) {
            UpdateOrderActivity.this.order = order;
            showTitle(order.getResDelivery());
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
    public UpdateOrderPresenter createViewPresenter() {
        String orderId = getIntent().getStringExtra(Constants.EXTRA_ORDER_ID);
        ResDeliveryInfo resDeliveryInfo = (ResDeliveryInfo) getIntent().getSerializableExtra(Constants.EXTRA_RES_DELIVERY_INFO);
        // A missing flag defaults to false.
        boolean isEditPaymentMethod = getIntent().getBooleanExtra("extra_is_edit_order_payment_method", false);
        return getUpdateOrderPresenter(orderId, resDeliveryInfo, isEditPaymentMethod);
    }

    @Override
    public void initActivityHeaderUI(View view) {
        super.initActivityHeaderUI(view);
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setOnClickListener((v) -> {
                // Taps before the order loads, or with no delivery interaction configured, do
                // nothing.
                if (DeliveryConfigs.getDeliveryInteraction() != null && order != null && order.getResDelivery() != null) {
                    DeliveryConfigs.getDeliveryInteraction().openMicrosite(UpdateOrderActivity.this, order.getResDelivery().getResId());
                }

            });
        }

    }

    @NonNull
    protected UpdateOrderPresenter getUpdateOrderPresenter(String orderId, ResDeliveryInfo resDeliveryInfo, boolean isEditPaymentMethod) {
        return new UpdateOrderPresenter(this, orderId, resDeliveryInfo, dipCallbackListener, isEditPaymentMethod) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // The app bar is added as a list header after the base headers, with
                // initActivityHeaderUI as its setup callback.
                addHeaderView(R.layout.appbar_layout, (view) -> UpdateOrderActivity.this.initActivityHeaderUI(view));
            }
        };
    }

    private void showTitle(ResDelivery resDelivery) {
        if (resDelivery != null) {
            // Any exception from setting the title or subtitle, such as from a null support action
            // bar, is printed and ignored; a title set before the failure stays in place.
            try {
                setTitle(resDelivery.getName());
                // The subtitle is added only when the application config check returns true.
                if (ApplicationConfigs.getInstance().isFoodyApp()) {
                    getSupportActionBar().setSubtitle(FUtils.getString(R.string.dn_DELIVERY_PROMOTION_QUOTE));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
