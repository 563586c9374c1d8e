/*
 * Background task that loads a single photo collection's detail by id. Later pages come from a
 * separate call, getMorePhotoCollectionById in GetPhotoCollectionDetailLoadMoreTask.
 */
package com.pellavio.ui.functions.collection.photocollection.task;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.collection.photocollection.detailcollection.PhotoCollectionDetailResponse;

public class GetPhotoCollectionDetailTask extends BaseAsyncTask<Void,Void,PhotoCollectionDetailResponse> {

    private String photoCollectionId;
    public GetPhotoCollectionDetailTask(Activity activity, String id, OnAsyncTaskCallBack<PhotoCollectionDetailResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.photoCollectionId = id;
    }

    @Override
    protected PhotoCollectionDetailResponse doInBackgroundOverride(Void... params) {
        // The id is forwarded unchanged; this task adds no paging cursor.
        return CloudService.getPhotoCollectionById(photoCollectionId);
    }
}
