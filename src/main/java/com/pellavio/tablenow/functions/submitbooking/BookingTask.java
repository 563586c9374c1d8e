/*
 * Runs the create-booking request as a BaseLoadingAsyncTask: the ParamBooking stored at
 * construction is sent through TNCloudService.booking. The resulting BookingResponse goes back
 * through the base class to the callback given in the constructor, which SubmitBookingInteractor
 * supplies.
 */
package com.pellavio.tablenow.functions.submitbooking;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.services.TNCloudService;
import com.pellavio.tablenow.services.requestparam.ParamBooking;

public class BookingTask extends BaseLoadingAsyncTask<Void, Void, BookingResponse> {
    private ParamBooking paramBooking;

    public BookingTask(Activity activity, ParamBooking paramBooking, OnAsyncTaskCallBack<BookingResponse> onAPICallback) {
        super(activity, onAPICallback);
        this.paramBooking = paramBooking;
    }

    /**
     * Runs as the task's background step, so the blocking cloud call stays off the UI thread.
     */
    @Override
    protected BookingResponse doInBackgroundOverride(Void... voids) {
        return TNCloudService.booking(paramBooking);
    }
}
