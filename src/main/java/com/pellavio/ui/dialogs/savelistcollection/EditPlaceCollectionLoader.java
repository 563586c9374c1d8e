/*
 * Async task that saves a new name, description and public/private type for the collection
 * identified by listId, returning the service's CloudResponse.
 */
package com.pellavio.ui.dialogs.savelistcollection;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class EditPlaceCollectionLoader extends BaseAsyncTask<Void, Void, CloudResponse> {

    String name;
    String description;
    String type;
    String listId;

    public EditPlaceCollectionLoader(Activity activity, String name, String description, String type, String listId) {
        super(activity);
        this.name = name;
        this.description = description;
        this.type = type;
        this.listId = listId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void[] params) {
        // Name and description are trimmed before sending, which matches the trimmed values the
        // dialog passes to its update listener; type is sent as given.
        return CloudService.editCollection(listId, name.trim(), description.trim(), type);
    }
}
