/*
 * Fetches a restaurant's photo list through CloudService.getOtherPhotoAlbum, using the restaurant
 * id and album id stored at construction. The response is returned unchanged, and no paging cursor
 * is sent.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PhotosInAlbumResponse;

/**
 * Get other Photos in restaurant detail
 */
public class GetOtherPhotosTask extends BaseAsyncTask<Void, Void, PhotosInAlbumResponse> {

    private String mResId;
    /**
     * Passed on alongside the restaurant id with no checks.
     */
    private String mAlbumId;

    public GetOtherPhotosTask(Activity context, String resId, String albumId, OnAsyncTaskCallBack<PhotosInAlbumResponse> callBack) {
        super(context, callBack);
        mResId = resId;
        mAlbumId = albumId;
    }

    @Override
    protected PhotosInAlbumResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getOtherPhotoAlbum(mResId, mAlbumId);
    }
}
