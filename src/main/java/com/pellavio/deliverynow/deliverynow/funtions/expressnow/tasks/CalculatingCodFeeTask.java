/*
 * Calculates a COD fee in the background by passing the stored merchant id and cod string to
 * DNCloudService.calculatingCodFee. The CodFeeResponse it gets back is the task result, and the
 * callback given at construction goes to the base loading task.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.CodFeeResponse;

public class CalculatingCodFeeTask extends BaseLoadingAsyncTask<Void, Void, CodFeeResponse> {
    private String merchantId;
    private String cod;

    public CalculatingCodFeeTask(Activity activity, String merchantId, String cod, OnAsyncTaskCallBack<CodFeeResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.merchantId = merchantId;
        this.cod = cod;
    }

    @Override
    protected CodFeeResponse doInBackgroundOverride(Void... voids) {
        // Both strings are passed exactly as stored, with no check for null or empty values.
        return DNCloudService.calculatingCodFee(merchantId, cod);
    }
}
