/*
 * Wraps one CloudService call for list-collection suggestions in a BaseAsyncTask: the constructor
 * stores the contain text and mResId, and doInBackgroundOverride passes both to
 * getListCollectionSuggestByUser and returns its CollectionResponse as is.
 */
package com.pellavio.ui.dialogs.savelistcollection.saveplaceloader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;

public class SaveListCollectionSuggest extends
        BaseAsyncTask<Object, Object, CollectionResponse> {

    private String contain;
    private String mResId;

    public SaveListCollectionSuggest(Activity activity, String contain, String mResId) {
        super(activity);
        this.contain = contain;
        this.mResId = mResId;
    }

    @Override
    protected CollectionResponse doInBackgroundOverride(Object... params) {
        // The varargs params are ignored, so each task instance always queries with the values it
        // was built with.
        CollectionResponse response = CloudService.getListCollectionSuggestByUser(contain, mResId);
        return response;
    }
}
