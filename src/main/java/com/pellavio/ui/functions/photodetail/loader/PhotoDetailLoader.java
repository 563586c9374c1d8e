/*
 * Fetches the full detail of one photo: the constructor's photo ID is the only input to
 * CloudService.getPhotoDetail, whose PhotoDetailResponse becomes the task result; the execute
 * params are ignored.
 */
package com.pellavio.ui.functions.photodetail.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PhotoDetailResponse;

/**
 * Load photo chi tiết
 *
 */
public class PhotoDetailLoader extends BaseAsyncTask<Object, Object, PhotoDetailResponse> {
	
	private String photoId;
	
	public PhotoDetailLoader(Activity mActivity, String photoId) {
		super(mActivity);
		this.photoId = photoId;
	}
	
	@Override
	protected PhotoDetailResponse doInBackgroundOverride(Object... params) {
		return CloudService.getPhotoDetail(photoId);
	}
	
}
