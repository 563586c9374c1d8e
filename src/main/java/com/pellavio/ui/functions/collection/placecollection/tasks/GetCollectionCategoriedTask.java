/*
 * Fetches one page of categorised collections from the cloud service for a collection type,
 * resuming after a given item id. The city comes from the global current city, with a fixed
 * default id used when none is set. For subscribed and own collections the city is dropped.
 * CloudService is then called with a fixed value of 20.
 */
package com.pellavio.ui.functions.collection.placecollection.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.model.City;
import com.pellavio.ui.functions.collection.BaseCollectionCategoriedFragment;

public class GetCollectionCategoriedTask extends BaseLoadingAsyncTask<Void, Void, CollectionResponse> {
    private String mTypeCollection;
    private String mNextItemId;

    public GetCollectionCategoriedTask(Activity activity, String typeCollection, String nextItemId, OnAsyncTaskCallBack<CollectionResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.mTypeCollection = typeCollection;
        this.mNextItemId = nextItemId;
    }

    @Override
    protected CollectionResponse doInBackgroundOverride(Void... voids) {
        // The current city may be null, and then the hard-coded default id is kept.
        City city = GlobalData.getInstance().getCurrentCity();
        String cityId = "217";
        if (city != null) {
            cityId = city.getId();
        }
        // Subscribed and own collections are not filtered by city
        if (BaseCollectionCategoriedFragment.TypeCollection.subscribed.name().equals(this.mTypeCollection) || BaseCollectionCategoriedFragment.TypeCollection.me.name().equals(this.mTypeCollection)) {
            cityId = "";
        }
        // mNextItemId is passed through unchanged, so the caller decides where paging resumes.
        return CloudService.getCategoriedCollection(cityId, this.mTypeCollection, 20, this.mNextItemId);
    }
}
