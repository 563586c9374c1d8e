/*
 * Background task that requests a further page of photos for one photo collection from the cloud
 * service. It keeps only the collection id and the next-item cursor and returns the service
 * response as it is.
 */
package com.pellavio.ui.functions.collection.photocollection.task;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.collection.photocollection.detailcollection.PhotoCollectionDetailLoadMoreResponse;

public class GetPhotoCollectionDetailLoadMoreTask extends BaseAsyncTask<Void,Void,PhotoCollectionDetailLoadMoreResponse> {

    private String photoCollectionId;
    /**
     * Cursor for where the next page starts, forwarded unchanged to getMorePhotoCollectionById.
     */
    private String nextItemId;
    public GetPhotoCollectionDetailLoadMoreTask(Activity activity, String id,String nextItemId, OnAsyncTaskCallBack<PhotoCollectionDetailLoadMoreResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.photoCollectionId = id;
        this.nextItemId = nextItemId;
    }

    @Override
    protected PhotoCollectionDetailLoadMoreResponse doInBackgroundOverride(Void... params) {
        return CloudService.getMorePhotoCollectionById(photoCollectionId,nextItemId);
    }
}
