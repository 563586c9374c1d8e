/*
 * Task with no inputs that fetches merchant places through DNCloudService.getListMerchantPlace and
 * returns them as a ResOwnerShipResponse. Its callback goes to the plain BaseAsyncTask, not to the
 * loading variant that the update tasks use.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.responses.ResOwnerShipResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class GetListResOwnerShipTask extends BaseAsyncTask<Void, Void, ResOwnerShipResponse> {

    public GetListResOwnerShipTask(Activity context, OnAsyncTaskCallBack<ResOwnerShipResponse> listener) {
        super(context, listener);
    }

    @Override
    protected ResOwnerShipResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.getListMerchantPlace();
    }
}
