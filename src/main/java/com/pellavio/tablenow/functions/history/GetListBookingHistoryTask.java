/*
 * Background task that asks TNCloudService for one page of booking history using the given params
 * and hands the ListBookingResponse to the callback passed to its base task.
 */
package com.pellavio.tablenow.functions.history;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.tablenow.services.TNCloudService;
import com.pellavio.tablenow.services.requestparam.BookingHistoryParams;

public class GetListBookingHistoryTask extends BaseAsyncTask<Void, Void, ListBookingResponse> {
    private BookingHistoryParams bookingHistoryParams;

    public GetListBookingHistoryTask(Activity activity, BookingHistoryParams bookingHistoryParams, OnAsyncTaskCallBack<ListBookingResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        // The params object is kept by reference; getParams in the interactor builds a new one per
        // request, so it does not change afterwards.
        this.bookingHistoryParams = bookingHistoryParams;
    }

    @Override
    protected ListBookingResponse doInBackgroundOverride(Void... voids) {
        return TNCloudService.getListBookingHistory(bookingHistoryParams);
    }
}
