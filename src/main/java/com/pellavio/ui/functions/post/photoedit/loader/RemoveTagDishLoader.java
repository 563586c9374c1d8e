/*
 * Background task, run through the loading-task base, that sends a single commitRestaurantMenu
 * call with the photo, restaurant and dish ids and returns the cloud response.
 */
package com.pellavio.ui.functions.post.photoedit.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class RemoveTagDishLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {
    private String resId;
    private String dishId;
    private String photoId;

    public RemoveTagDishLoader(Activity activity, String resId, String dishId, String photoId) {
        super(activity);
        this.resId = resId;
        this.dishId = dishId;
        this.photoId = photoId;
    }

    /**
     * Leaves all three ids null, and nothing here sets them later, so doInBackgroundOverride
     * passes nulls.
     */
    public RemoveTagDishLoader(Activity activity) {
        super(activity);
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object[] objects) {
        return CloudService.commitRestaurantMenu(photoId, resId, dishId);
    }
}
