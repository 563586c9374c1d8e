/*
 * Wraps one cloud call as an async task: doInBackgroundOverride adds the place with the id given
 * at construction into the collection with the given list id, and returns the service's
 * CloudResponse as the task result.
 */
package com.pellavio.ui.dialogs.savelistcollection;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class AddResIntoCollectionLoader extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String listId;
    private String resId;
    public AddResIntoCollectionLoader(Activity activity, String listId, String resId) {
        super(activity);
        this.listId = listId;
        this.resId = resId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void[] params) {
        return CloudService.addRestaurantToGroup(listId, resId);
    }
}
