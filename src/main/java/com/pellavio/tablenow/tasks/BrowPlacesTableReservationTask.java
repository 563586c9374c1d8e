/*
 * Runs one browse request with the given TableReservationParams through
 * TNCloudService.browPlacesTableReservation and hands the TableReservationResponse to the callback
 * passed to the base task.
 */
package com.pellavio.tablenow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.tablenow.responses.TableReservationResponse;
import com.pellavio.tablenow.services.TNCloudService;
import com.pellavio.tablenow.services.requestparam.TableReservationParams;

public class BrowPlacesTableReservationTask  extends BaseAsyncTask<Void, Void, TableReservationResponse> {
    /**
     * Stored by reference, not copied, so the service receives the caller's own object.
     */
    private TableReservationParams tableReservationParams;
    public BrowPlacesTableReservationTask(Activity activity, TableReservationParams params, OnAsyncTaskCallBack<TableReservationResponse> callBack) {
        super(activity, callBack);
        tableReservationParams = params;
    }

    @Override
    protected TableReservationResponse doInBackgroundOverride(Void... voids) {
        return TNCloudService.browPlacesTableReservation(tableReservationParams);
    }
}
