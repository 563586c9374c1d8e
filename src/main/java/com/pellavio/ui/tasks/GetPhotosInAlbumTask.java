/*
 * Fetches the photos of one album by passing the stored album id to CloudService.getPhotosInAlbum
 * and returning the response as is. There is no cursor, so each run makes a single unpaged
 * request.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PhotosInAlbumResponse;

public class GetPhotosInAlbumTask extends BaseAsyncTask<Void, Void, PhotosInAlbumResponse> {
	private String mAlbumId;
	public GetPhotosInAlbumTask(Activity context, String albumId, OnAsyncTaskCallBack<PhotosInAlbumResponse> callBack) {
		super(context, callBack);
		mAlbumId = albumId;
	}

	@Override
	protected PhotosInAlbumResponse doInBackgroundOverride(Void... voids) {
		return CloudService.getPhotosInAlbum(mAlbumId);
	}
}
