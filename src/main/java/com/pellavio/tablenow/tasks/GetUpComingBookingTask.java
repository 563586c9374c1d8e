/*
 * Fetches the upcoming reservation through TNCloudService.getUpcomingReservation, with no input,
 * and passes the BookingResponse to the callback given to the base task.
 */
package com.pellavio.tablenow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.services.TNCloudService;

public class GetUpComingBookingTask extends BaseAsyncTask<Void, Void, BookingResponse> {

    public GetUpComingBookingTask(Activity activity, OnAsyncTaskCallBack<BookingResponse> callBack) {
        super(activity, callBack);
    }

    @Override
    protected BookingResponse doInBackgroundOverride(Void... voids) {
        return TNCloudService.getUpcomingReservation();
    }
}
