/*
 * Hosts the report presenter for an order, taken from the intent extra, and lets the presenter
 * handle back presses first. Swipe-back closing is turned off.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportorder;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Order;

public class ReportOrderCancelActivity extends BaseCommonActivity<ReportCancelOrderPresenter> {
    @Override
    protected boolean isSwipeBackFinish() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "Report Order Cancel Screen";
    }

    @NonNull
    @Override
    public ReportCancelOrderPresenter createViewPresenter() {
        // The cast yields null when the extra is absent, and the presenter then shows no title and
        // will not send.
        Order order = (Order) getIntent().getSerializableExtra(Constants.EXTRA_ORDER_OBJECT);
        return new ReportCancelOrderPresenter(this, order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if(!viewPresenter.onBackPressed()){
            super.onBackPressed();
        }
    }
}
