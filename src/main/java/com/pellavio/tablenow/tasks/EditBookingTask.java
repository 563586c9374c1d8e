/*
 * Submits changes to an existing booking (new adult and child counts plus a note) through
 * TNCloudService.editBooking and delivers the resulting BookingResponse to the callback held by
 * the base task.
 */
package com.pellavio.tablenow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.services.TNCloudService;

public class EditBookingTask extends BaseAsyncTask<Void, Void, BookingResponse> {
    private String bookingId;
    /**
     * Counts are forwarded as given; no range check happens here, so negative values reach the
     * service unchanged.
     */
    private int numOfAdult;
    private int numOfChildren;
    private String note;

    public EditBookingTask(Activity activity,
                           String bookingId,
                           int numOfAdult,
                           int numOfChildren,
                           String note,
                           OnAsyncTaskCallBack<BookingResponse> callBack) {
        super(activity, callBack);
        this.bookingId = bookingId;
        this.numOfAdult = numOfAdult;
        this.numOfChildren = numOfChildren;
        this.note = note;
    }

    @Override
    protected BookingResponse doInBackgroundOverride(Void... params) {
        return TNCloudService.editBooking(bookingId, numOfAdult, numOfChildren, note);
    }
}
