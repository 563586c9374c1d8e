/*
 * Files a report on one booking with a free-text note through TNCloudService.reportBooking. Both
 * values are stored at construction and forwarded unchecked, and the ReportBookingResponse goes to
 * the callback given to the base loading task.
 */
package com.pellavio.tablenow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.tablenow.responses.ReportBookingResponse;
import com.pellavio.tablenow.services.TNCloudService;

public class ReportBookingTask extends BaseLoadingAsyncTask<Void, Void, ReportBookingResponse> {

    private String bookingId;
    private String note;

    public ReportBookingTask(Activity activity, String bookingId, String note, OnAsyncTaskCallBack<ReportBookingResponse> callBack) {
        super(activity, callBack);
        this.bookingId = bookingId;
        this.note = note;
    }

    @Override
    protected ReportBookingResponse doInBackgroundOverride(Void... voids) {
        return TNCloudService.reportBooking(bookingId, note);
    }
}
