/*
 * Sends a cancel request for one booking id through TNCloudService.cancelBooking; the resulting
 * CloudResponse goes to the callback given to the base loading task.
 */
package com.pellavio.tablenow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.tablenow.services.TNCloudService;

public class CancelBookingTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    /**
     * Passed to the service unchanged; this class does not check it for null or empty.
     */
    private String bookingId;

    public CancelBookingTask(Activity activity, String bookingId, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.bookingId = bookingId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return TNCloudService.cancelBooking(bookingId);
    }
}
