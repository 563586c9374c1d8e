/*
 * Fetches one page of restaurant photos off the main thread through CloudService. An album id of
 * "-1" selects the restaurant-wide photo list, which also takes the video flag and, when given, a
 * request count. Any other album id, null included since the comparison is null-safe, requests
 * that album's photos paged by nextItemId, and hasVideo and requestCount are then ignored.
 */
package com.pellavio.ui.functions.albumrestaurant.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumPhotoResponse;
import com.pellavio.utils.TextUtils;

public class AlbumLoader extends BaseAsyncTask<Void, Void, RestaurantAlbumPhotoResponse> {

    private String nextItemId, restaurantId, albumId, requestCount;
    private boolean hasVideo;

    protected AlbumLoader(Activity context, String albumId, String restaurantId, String nextItemId, String requestCount, boolean hasVideo) {
        super(context);
        this.albumId = albumId;
        this.restaurantId = restaurantId;
        this.nextItemId = nextItemId;
        this.requestCount = requestCount;
        this.hasVideo = hasVideo;
    }

    /**
     * Leaves requestCount null, so the restaurant-wide request goes out without a count.
     */
    protected AlbumLoader(Activity context, String albumId, String restaurantId, String nextItemId, boolean hasVideo) {
        super(context);
        this.albumId = albumId;
        this.restaurantId = restaurantId;
        this.nextItemId = nextItemId;
        this.hasVideo = hasVideo;
    }

    @Override
    protected RestaurantAlbumPhotoResponse doInBackgroundOverride(Void... params) {
        RestaurantAlbumPhotoResponse response;
        if ("-1".equals(albumId)) {
            // An empty or unset count picks the overload that takes none.
            if (TextUtils.isEmpty(requestCount)) {
                response = CloudService.getRestaurntAllPhoto(restaurantId, nextItemId, hasVideo);
            } else {
                response = CloudService.getRestaurntAllPhoto(restaurantId, nextItemId, hasVideo, requestCount);
            }
        } else {
            response = CloudService.getRestaurantAlbumPhoto(restaurantId, albumId, nextItemId);
        }
        return response;
    }
}
