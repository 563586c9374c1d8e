/*
 * Data interactor for coupon history responses that keeps the shared order-history presenter it
 * was built with. Its onRequestData hook issues no request, so it loads nothing by itself.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.support.annotation.NonNull;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.ui.functions.ecoupon.model.CouponStatus;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;

public class CouponHistoryPresenter extends BaseDataInteractor<ListProgramResponse> {


    /**
     * Coupon status filter, set to the available status at creation.
     */
    private CouponStatus statusECoupon = CouponStatus.available;
    private IOrderHistoryPresenter orderHistoryPresenter;

    public CouponHistoryPresenter(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, IOrderHistoryPresenter orderHistoryPresenter) {
        super(viewDataPresenter, taskManager);
        this.orderHistoryPresenter = orderHistoryPresenter;
    }


    @Override
    public void onRequestData() {

    }


}
