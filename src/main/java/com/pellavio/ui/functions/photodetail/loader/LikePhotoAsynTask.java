/*
 * Sends a like or unlike for one photo: the photo ID and the isLike flag fixed at construction go
 * straight to CloudService.postPhotoLike, whose CloudResponse is the task result.
 */
package com.pellavio.ui.functions.photodetail.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class LikePhotoAsynTask extends BaseAsyncTaskResult<CloudResponse> {
	
	private String photoId;
	
	private boolean isLike;
	
	public LikePhotoAsynTask(Activity activity, String photoId, boolean isLike) {
		super(activity);
		this.photoId = photoId;
		this.isLike = isLike;
	}
	
	@Override
	protected CloudResponse doInBackgroundOverride(Object... p) {
		
		return CloudService.postPhotoLike(photoId, isLike);
	}
	
}
