/*
 * A background task that fetches one page of the user's saved places from CloudService, using the
 * sort type, the optional location, the city id and the paging cursor given to its constructor.
 * Callers override onPostExecuteOverride to use the response.
 */
package com.pellavio.ui.functions.mainscreen.saved.placesaved.place;

import android.app.Activity;
import android.location.Location;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;

public class GetUserPlaceSavedTask extends BaseAsyncTask<Object, Object, RestaurantEntryResponse> {
    private String nextItemId;
    private int sortType;
    private Location location;
    private String cityId;

    public GetUserPlaceSavedTask(Activity activity, int sortType, Location location, String cityId, String nextItemId) {
        super(activity);
        this.nextItemId = nextItemId;
        this.sortType = sortType;
        this.location = location;
        this.cityId = cityId;
    }

    @Override
    protected RestaurantEntryResponse doInBackgroundOverride(Object[] params) {
        return CloudService.getRestaurantSaved(sortType, location, cityId, nextItemId);
    }
}
