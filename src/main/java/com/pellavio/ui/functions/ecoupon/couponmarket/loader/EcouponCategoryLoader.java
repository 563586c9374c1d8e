/*
 * Fetches the e-coupon category list as a task tied to an Activity. Its background step ignores
 * the params passed to the task and returns CloudService.getCategoryEcoupon()'s response as the
 * task result.
 */
package com.pellavio.ui.functions.ecoupon.couponmarket.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.ecoupon.model.ListCategroryResponse;

public class EcouponCategoryLoader extends BaseAsyncTask<Object, Object, ListCategroryResponse> {

    public EcouponCategoryLoader(Activity act) {
        super(act);
    }

    @Override
    protected ListCategroryResponse doInBackgroundOverride(Object[] params) {
        return CloudService.getCategoryEcoupon();
    }
}
