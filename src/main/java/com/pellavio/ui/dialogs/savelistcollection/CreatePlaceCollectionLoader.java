/*
 * Async task that creates a collection through the cloud service. It keeps the name and
 * description as CharSequence and converts and trims them only when the task runs, so the text
 * sent is what the fields hold then. The type string is passed through untrimmed.
 */
package com.pellavio.ui.dialogs.savelistcollection;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CreateNewCollectionResponse;

public class CreatePlaceCollectionLoader extends BaseAsyncTask<Void, Void, CreateNewCollectionResponse> {

    CharSequence name;
    CharSequence description;
    CharSequence type;

    public CreatePlaceCollectionLoader(Activity activity, CharSequence name, CharSequence description, String type) {
        super(activity);
        this.name = name;
        this.description = description;
        this.type = type;
    }

    @Override
    protected CreateNewCollectionResponse doInBackgroundOverride(Void[] params) {
        return CloudService.createListResponse(name.toString().trim(), description.toString().trim(), type.toString());
    }
}
