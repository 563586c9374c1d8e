/*
 * Builds a ReportAndRatingGroupOrderPresenter for the GroupOrder read from the intent extra
 * EXTRA_ORDER_OBJECT, with swipe-back finishing turned off.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.reportandrating;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

public class ReportRatingGroupOrderActivity extends BaseCommonActivity<ReportAndRatingGroupOrderPresenter> {

    @Override
    protected boolean isSwipeBackFinish() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "Report And Rating Group Order Screen";
    }

    @NonNull
    @Override
    public ReportAndRatingGroupOrderPresenter createViewPresenter() {
        // Null when the intent has no such extra; it is passed on to the presenter unchecked.
        GroupOrder groupOrder = (GroupOrder) getIntent().getSerializableExtra(Constants.EXTRA_ORDER_OBJECT);
        return new ReportAndRatingGroupOrderPresenter(this, groupOrder);
    }
}
