/*
 * Loads a restaurant's album list in the background: the id stored at construction goes to
 * CloudService.getRestaurantAlbums, its response becomes the task result, and the task params are
 * ignored.
 */
package com.pellavio.ui.functions.albumrestaurant.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumsResponse;

public class RestaurantAlbumsLoader extends BaseAsyncTask<Void, Void, RestaurantAlbumsResponse> {

    /**
     * Restaurant id, used exactly as passed.
     */
    private String redId;

    public RestaurantAlbumsLoader(Activity context, String redId) {
        super(context);
        this.redId = redId;
    }

    @Override
    protected RestaurantAlbumsResponse doInBackgroundOverride(Void... params) {
        RestaurantAlbumsResponse response = CloudService.getRestaurantAlbums(redId);
        return response;
    }
}
