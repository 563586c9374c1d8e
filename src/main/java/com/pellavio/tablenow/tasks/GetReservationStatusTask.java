/*
 * Fetches the status of one booking through TNCloudService.getStatusBooking and returns the
 * BookingResponse to the callback given to the base task.
 */
package com.pellavio.tablenow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.services.TNCloudService;

public class GetReservationStatusTask extends BaseAsyncTask<Void, Void, BookingResponse> {

    private String bookingId;

    /**
     * Leaves bookingId null and passes no callback, so a task built this way queries with a null
     * id.
     */
    public GetReservationStatusTask(Activity activity) {
        super(activity);
    }

    public GetReservationStatusTask(Activity activity, String bookingId, OnAsyncTaskCallBack<BookingResponse> callBack) {
        super(activity, callBack);
        this.bookingId = bookingId;
    }

    @Override
    protected BookingResponse doInBackgroundOverride(Void... voids) {
        return TNCloudService.getStatusBooking(bookingId);
    }
}
