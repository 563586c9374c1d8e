/*
 * Loads one upload's details for a view. Each getCheckinDetail call builds and runs a new
 * GetUploadPhotoDetailTask whose callback tells the view before the request starts and hands it
 * the response when the task finishes.
 */
package com.pellavio.ui.functions.post.uploadphoto.presenter;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoDetailRespone;
import com.pellavio.ui.functions.post.uploadphoto.interactor.GetUploadPhotoDetailTask;
import com.pellavio.ui.functions.post.uploadphoto.view.IDetailUploadPhotoView;

public class DetailUploadPhotoPresenterImpl implements IDetailUploadPhotoPresenter{

    private IDetailUploadPhotoView detailUploadPhotoView;
    private Activity activity;

    public DetailUploadPhotoPresenterImpl(IDetailUploadPhotoView detailUploadPhotoView, Activity activity) {
        this.detailUploadPhotoView = detailUploadPhotoView;
        this.activity = activity;
    }

    @Override
    public void getCheckinDetail(String uploadId) {
        // The response goes to the view unchecked, so a null or failed response must be handled in
        // onLoadPhotoDetailResponse.
        GetUploadPhotoDetailTask detailUploadPhotoTask = new GetUploadPhotoDetailTask(activity,uploadId, new OnAsyncTaskCallBack<UploadPhotoDetailRespone>() {
            @Override
            public void onPreExecute() {
                detailUploadPhotoView.onPrepareGetDetailUpload();
            }

            @Override
            public void onPostExecute(UploadPhotoDetailRespone cloudResponse) {
                detailUploadPhotoView.onLoadPhotoDetailResponse(cloudResponse);
            }
        });
        detailUploadPhotoTask.execute();
    }
}
