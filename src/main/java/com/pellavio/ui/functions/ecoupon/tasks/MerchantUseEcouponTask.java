/*
 * Lets a merchant use a coupon code. The code is first transformed by
 * UtilFuntions.encryptEcouponCode and then sent to CloudService.useEcouponByMerchant.
 */
package com.pellavio.ui.functions.ecoupon.tasks;

import android.app.Activity;
import android.util.Log;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.utils.FLog;
import com.pellavio.utils.UtilFuntions;

public class MerchantUseEcouponTask extends BaseLoadingAsyncTask<String, Void, CloudResponse> {
    private String code;

    public MerchantUseEcouponTask(Activity context, String code, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(context, callBack);
        this.code = code;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(String... voids) {
        // Starts as null so that the same variable is returned whether or not the call succeeds.
        CloudResponse response=null;
        try {
            // Only the transformed value is sent; the raw code held in the field is never passed
            // to the service.
            String scambleCode = UtilFuntions.encryptEcouponCode(this.code);
            response = CloudService.useEcouponByMerchant(scambleCode);
        } catch (Exception e) {
            // Any exception from the transformation or the request is logged and swallowed, so the
            // callback receives null and must handle it.
            FLog.e(Log.getStackTraceString(e));
        }
        return response;
    }
}
