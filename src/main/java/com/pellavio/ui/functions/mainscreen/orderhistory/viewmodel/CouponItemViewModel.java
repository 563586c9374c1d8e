package com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.ecoupon.model.Program;

/**
 * Wraps one Program as an order history row with the e-coupon view type.
 */
public class CouponItemViewModel extends BaseRvViewModel<Program> {

    public CouponItemViewModel(Program program) {
        this.setData(program);
    }

    @Override
    public int getViewType() {
        return OrderHistoryItemViewType.TYPE_COUPON;
    }
}
