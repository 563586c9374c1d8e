/*
 * Posts one promo code to the cloud service as a loading task tied to an activity.
 * AddPromoGiftCodeDiaglog builds a new one for each submit, and the response is returned unchanged
 * to that dialog's callback.
 */
package com.pellavio.ui.functions.pomocode;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

class SubmitPromoCodeLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {
    private String code;

    public SubmitPromoCodeLoader(Activity act, String code) {
        super(act);
        this.code = code;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        return CloudService.postPromoCode(code);
    }
}
