/*
 * Shows an upcoming delivery order in the coming banner, keyed on the order's delivery date.
 * setData stores the order and shows the banner with the formatted delivery time, or hides it.
 * checkAndHideContent compares the stored order with the current time, and a detail click opens
 * the order status by order id.
 */
package com.pellavio.ui.functions.microsite.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.DateUtils;
import com.pellavio.vn.activity.MainActivity;

public class OrderComingView extends BaseComingView<Order> {
    public OrderComingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OrderComingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderComingView(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();

        icComing.setImageResource(R.drawable.dn_ic_delivery_small);
        btnViewDetail.setText(getResources().getString(R.string.dn_txt_order_detail));
    }

    public void setData(Order data) {
        super.setData(data);
        // Any non-null order is shown; unlike the booking view, there is no validity check before
        // formatting.
        if(data != null) {
            String dateExpire = DateUtils.formatDateFromServer(data.getDeliverDate(), "HH:mm - dd/MM/yyyy");

            UIUtil.setTextColorAndBold(txtContent, getResources().getString(com.pellavio.id.activity.R.string.dn_msg_order_coming), dateExpire, "#1da41a");

            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickViewDetail(Order data) {
        // Requires a live MainActivity instance; without one the click is ignored.
        if(MainActivity.getInstance() != null) {
            FoodyAction.openOrderStatus(MainActivity.getInstance(), data.getOrderId());

        }
    }

    public void checkAndHideContent() {
        Order order = getData();
        if(order != null) {
            // A positive gap between the parsed delivery time and now, meaning delivery is still
            // ahead, hides the banner; otherwise visibility is left as is, and a null order always
            // hides it.
            long expire = DateUtils.pareStrDateFromServer(order.getDeliverDate());

            if((expire - System.currentTimeMillis()) > 0) {
                setVisibility(GONE);
            }

        } else {
            setVisibility(GONE);
        }
    }
}
