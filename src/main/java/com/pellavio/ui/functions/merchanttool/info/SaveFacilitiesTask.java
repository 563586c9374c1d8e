/*
 * Sends a restaurant's chosen facilities through CloudService.updateFacility in the background
 * step of a loading async task, and returns the CloudResponse for the caller's callback to check.
 */
package com.pellavio.ui.functions.merchanttool.info;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.Facility;

import java.util.List;

public class SaveFacilitiesTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    String restaurantId;
    /**
     * Holds the caller's list itself, not a copy, so changes made to that list before the
     * background step runs change what is sent.
     */
    private List<Facility> lstFacility;

    public SaveFacilitiesTask(Activity activity, String restaurantId, @NonNull List<Facility> lstFacility) {
        super(activity);
        this.restaurantId = restaurantId;
        this.lstFacility = lstFacility;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return CloudService.updateFacility(restaurantId, lstFacility);
    }
}
