/*
 * Hosts the report-and-rating presenter and hands it the Order serialized into the launching
 * Intent under EXTRA_ORDER_OBJECT. Swipe-back finishing is off and the screen reports a fixed
 * name.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Order;

public class ReportRatingOrderActivity extends BaseCommonActivity<ReportAndRatingOrderPresenter> {
    @Override
    protected boolean isSwipeBackFinish() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "Report And Rating Order Screen";
    }

    @Override
    @NonNull
    public ReportAndRatingOrderPresenter createViewPresenter() {
        // If the extra is absent, order is null and the presenter skips filling its data.
        Order order=(Order)getIntent().getSerializableExtra(Constants.EXTRA_ORDER_OBJECT);
        return new ReportAndRatingOrderPresenter(this,order);
    }
}
