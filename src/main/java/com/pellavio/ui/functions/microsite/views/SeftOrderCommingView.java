/*
 * Shows the point-of-sale order banner, whose text is fixed in setupView rather than built from
 * the order. Visibility depends only on whether an order is set, and a detail click opens that
 * order's POS detail screen by id.
 */
package com.pellavio.ui.functions.microsite.views;

import android.content.Context;
import android.util.AttributeSet;

import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.posbooking.model.Order;

public class SeftOrderCommingView extends BaseComingView<Order> {
    public SeftOrderCommingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SeftOrderCommingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeftOrderCommingView(Context context) {
        super(context);
    }

    @Override
    protected void onClickViewDetail(Order data) {
        // A null order makes the click a no-op.
        if (data != null)
            FoodyAction.openPOSOrderDetail(getContext(), data.getId());
    }

    @Override
    public void setupView() {
        super.setupView();
        icComing.setImageResource(R.drawable.ic_pos_logo);
        txtContent.setText(R.string.pos_comming_content);
        btnViewDetail.setText(R.string.VIEW_DETAIL);

    }

    @Override
    public void setData(Order data) {
        super.setData(data);
        // Re-evaluating visibility right after storing means the banner appears for any non-null
        // order and disappears when null is set.
        checkAndHideContent();
    }

    public void checkAndHideContent() {
        Order seftOrder = getData();
        setVisibility(seftOrder != null ? VISIBLE : GONE);
    }
}
