/*
 * Background task that fetches one page of photo collections for a given collection type from the
 * cloud service. The constructor stores the type and a paging cursor, and doInBackgroundOverride
 * returns the service response for the base task to pass to the callback. The request is scoped to
 * the current city for every type except subscribed and me.
 */
package com.pellavio.ui.functions.collection.photocollection.task;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PhotoCollectionResponse;
import com.pellavio.common.model.City;
import com.pellavio.ui.functions.collection.BaseCollectionCategoriedFragment;

public class GetPhotoCollectionCategoriedTask extends BaseAsyncTask<Void,Void,PhotoCollectionResponse> {
    /**
     * Compared against TypeCollection enum names, so it must equal name() exactly for the no-city
     * branch to apply.
     */
    private String mTypeCollection;
    /**
     * Paging cursor forwarded unchanged; the page size sent with it is fixed at 20.
     */
    private String mNextItemId;

    public GetPhotoCollectionCategoriedTask(Activity activity, String typeCollection,String nextItemId,OnAsyncTaskCallBack<PhotoCollectionResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.mTypeCollection = typeCollection;
        this.mNextItemId = nextItemId;
    }

    @Override
    protected PhotoCollectionResponse doInBackgroundOverride(Void... params) {

        City city = GlobalData.getInstance().getCurrentCity();
        // Fixed fallback id used only when no current city is set, and sent only for types other
        // than subscribed and me.
        String cityId = "217";
        if (city != null) {
            cityId = city.getId();
        }

        // subscribed and own collections are requested without a city filter
        return CloudService.getCategoriedPhotoCollection(!BaseCollectionCategoriedFragment.TypeCollection.subscribed.name().equals(mTypeCollection) && !BaseCollectionCategoriedFragment.TypeCollection.me.name().equals(mTypeCollection) ? cityId : "",mTypeCollection,20,mNextItemId);
    }
}
