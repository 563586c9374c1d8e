/*
 * Background task that fetches one page of preferred merchants from the cloud service using the
 * parameters given at construction, and hands the response to the callback passed to the base
 * task.
 */
package com.pellavio.deliverynow.deliverynow.funtions.prefermerchant;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class GetPreferMerchantTask extends BaseAsyncTask<Void, ListPreferMerchantResponse, ListPreferMerchantResponse> {

    private PreferMerchantBrowserRequestParams requestParams;

    public GetPreferMerchantTask(Activity activity, PreferMerchantBrowserRequestParams params, OnAsyncTaskCallBack<ListPreferMerchantResponse> callBack) {
        super(activity, callBack);
        requestParams = params;
    }

    @Override
    protected ListPreferMerchantResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.getListPreferMerchant(requestParams);
    }
}
