/*
 * Sends a subscribe-collection request for the collection id given at construction through
 * CloudService, passing false as the flag, and returns the CloudResponse as the task result.
 */
package com.pellavio.ui.functions.userprofile.fragment.collection.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class CollectionFollowLoader extends BaseAsyncTask<Void, Void, CloudResponse> {
    private String id;

    public CollectionFollowLoader(Activity context, String id) {
        super(context);
        this.id = id;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return CloudService.postSubscribeCollection(id, false);
    }
}
