/*
 * Fetches the details of one upload in the background by calling CloudService.getUploadPhotoDetail
 * with the given id, then hands the response to the base task's callback when one was supplied.
 */
package com.pellavio.ui.functions.post.uploadphoto.interactor;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoDetailRespone;

public class GetUploadPhotoDetailTask extends BaseAsyncTask<Void, Void, UploadPhotoDetailRespone> {

    /**
     * Both constructors overwrite the empty default, so a null id reaches the service as null.
     */
    private String uploadId = "";

    public GetUploadPhotoDetailTask(Activity activity, String uploadId) {
        super(activity);
        this.uploadId = uploadId;
    }

    public GetUploadPhotoDetailTask(Activity activity, String uploadId, OnAsyncTaskCallBack<UploadPhotoDetailRespone> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.uploadId = uploadId;
    }

    @Override
    protected UploadPhotoDetailRespone doInBackgroundOverride(Void[] voids) {
        return CloudService.getUploadPhotoDetail(uploadId);
    }
}
