/*
 * Hosts ReportCancelGroupOrderPresenter for the GroupOrder passed in the intent extra
 * EXTRA_ORDER_OBJECT, and lets the presenter handle the back press before the default behaviour
 * runs.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.reportandrating;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

public class ReportGroupOrderCancelActivity extends BaseCommonActivity<ReportCancelGroupOrderPresenter> {

    @Override
    protected boolean isSwipeBackFinish() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "Report Group Order Cancel Screen";
    }

    @NonNull
    @Override
    public ReportCancelGroupOrderPresenter createViewPresenter() {
        // getSerializableExtra gives null when the extra is missing; the presenter then shows no
        // title and will not send.
        GroupOrder order = (GroupOrder) getIntent().getSerializableExtra(Constants.EXTRA_ORDER_OBJECT);
        return new ReportCancelGroupOrderPresenter(this, order);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A true result from the presenter means its image view consumed the back press, so the
        // activity stays open.
        if (!viewPresenter.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
