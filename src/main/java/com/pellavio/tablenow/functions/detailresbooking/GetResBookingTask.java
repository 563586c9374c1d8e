/*
 * A background task that fetches the booking data of one restaurant through TNCloudService and
 * hands the response to the callback given to BaseAsyncTask.
 */
package com.pellavio.tablenow.functions.detailresbooking;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.tablenow.responses.ResBookingResponse;
import com.pellavio.tablenow.services.TNCloudService;

public class GetResBookingTask extends BaseAsyncTask<Void, Void, ResBookingResponse> {

    private String resId;

    public GetResBookingTask(Activity context, String resId, OnAsyncTaskCallBack<ResBookingResponse> callBack) {
        super(context, callBack);
        this.resId = resId;
    }

    @Override
    protected ResBookingResponse doInBackgroundOverride(Void... voids) {
        // The id is passed as given, so a null id set on the interactor reaches the service call
        // unchanged.
        return TNCloudService.getResBookingResponse(resId);
    }
}
