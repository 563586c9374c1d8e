/*
 * Loads album photos by passing the stored mResId and mAlbumId to CloudService.getOtherPhotoAlbum
 * and returning the resulting PhotosInAlbumResponse.
 */
package com.pellavio.ui.functions.photodetail.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PhotosInAlbumResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class OtherFotoLoader extends BaseAsyncTaskResult<PhotosInAlbumResponse> {
	private String mResId;
	private String mAlbumId;
	
	public OtherFotoLoader(Activity activity, String resId, String albumId) {
		super(activity);
		this.mResId = resId;
		this.mAlbumId = albumId;
	}
	
	@Override
	protected PhotosInAlbumResponse doInBackgroundOverride(Object... params) {
		// No next-item cursor is sent, so this call carries no paging position.
		return CloudService.getOtherPhotoAlbum(mResId, mAlbumId);
	}
	
}
