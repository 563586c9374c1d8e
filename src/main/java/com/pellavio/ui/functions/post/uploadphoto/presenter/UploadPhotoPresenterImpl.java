/*
 * Requests an upload header for a resId by running a GetHeaderUploadPhotoAsyncTask. It relays the
 * task's start and its GroupUploaderResponse to the view, which shows progress and then acts on
 * the result.
 */
package com.pellavio.ui.functions.post.uploadphoto.presenter;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.GroupUploaderResponse;
import com.pellavio.ui.functions.post.uploadphoto.view.IUploadPhotoView;
import com.pellavio.ui.tasks.GetHeaderUploadPhotoAsyncTask;

public class UploadPhotoPresenterImpl implements IUploadPhotoPresenter {

    private IUploadPhotoView mIUploadPhotoView;

    public UploadPhotoPresenterImpl(IUploadPhotoView mIUploadPhotoView) {
        this.mIUploadPhotoView = mIUploadPhotoView;
    }

    @Override
    public void doGetHeaderUploadPhoto(Activity activity, String resId) {
        // Each call builds and starts a fresh task. The result is passed on unchecked, so a null
        // response reaches onResultGetHeaderUploadPhoto.
        GetHeaderUploadPhotoAsyncTask getHeaderUploadPhotoAsyncTask = new GetHeaderUploadPhotoAsyncTask(activity, resId, new OnAsyncTaskCallBack<GroupUploaderResponse>() {
            @Override
            public void onPreExecute() {
                mIUploadPhotoView.onGetHeaderUploadPhoto();
            }

            @Override
            public void onPostExecute(GroupUploaderResponse result) {
                mIUploadPhotoView.onResultGetHeaderUploadPhoto(result);
            }
        });

        getHeaderUploadPhotoAsyncTask.execute();
    }
}
