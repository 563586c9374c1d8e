/*
 * Fetches user collections through CloudService.getUserCollection as a BaseAsyncTask, using the
 * resId and nextItemId given to the constructor and returning the CollectionResponse unchanged.
 */
package com.pellavio.ui.dialogs.savelistcollection.saveplaceloader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;

public class SaveListLoader extends BaseAsyncTask<Void, Void, CollectionResponse>{

    private String resId, nextItemId;

    public SaveListLoader(Activity activity, String resId, String nextItemId) {
        super(activity);
        this.resId = resId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected CollectionResponse doInBackgroundOverride(Void... params) {
        // Both ids are passed straight through, and the varargs params are unused.
        CollectionResponse response = CloudService.getUserCollection(resId, nextItemId);
        return response;
    }

}
