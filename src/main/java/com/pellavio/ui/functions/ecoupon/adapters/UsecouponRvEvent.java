package com.pellavio.ui.functions.ecoupon.adapters;

import android.view.View;

import com.pellavio.base.BaseViewListener;
import com.pellavio.ui.functions.ecoupon.model.Coupon;

/**
 * Actions on a coupon row of the "use e-coupon" list.
 */
public interface UsecouponRvEvent extends BaseViewListener {
    void eventUseCoupon(Coupon coupon, View view);

    void eventDeleteCoupon(Coupon coupon, View view);

    /**
     * @param isAlertPayForFoody true when the coupon is paid to the app rather than to the place
     */
    void showAlertMessage(boolean isAlertPayForFoody, String msg);
}
