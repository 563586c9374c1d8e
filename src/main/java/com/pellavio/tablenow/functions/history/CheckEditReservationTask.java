/*
 * Background task that calls TNCloudService.checkEditReservation for one booking id and hands the
 * TableBookingResponse to the callback given to the base loading task.
 */
package com.pellavio.tablenow.functions.history;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.tablenow.responses.TableBookingResponse;
import com.pellavio.tablenow.services.TNCloudService;

public class CheckEditReservationTask extends BaseLoadingAsyncTask<Void,Void,TableBookingResponse> {
    private String bookingId;

    public CheckEditReservationTask(Activity activity, String bookingId,OnAsyncTaskCallBack<TableBookingResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        // The id is fixed at construction, so each new check needs a new task, as checkCanEdit
        // creates.
        this.bookingId = bookingId;
    }

    @Override
    protected TableBookingResponse doInBackgroundOverride(Void... voids) {
        return TNCloudService.checkEditReservation(bookingId);
    }
}
