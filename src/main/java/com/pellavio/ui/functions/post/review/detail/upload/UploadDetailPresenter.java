/*
 * Loads the detail of one uploaded photo set and passes the response to the view. The id comes
 * from the uploadId argument, falling back to headerGroupId when that is empty. onRequestData
 * starts a fresh GetUploadPhotoDetailTask for that id, and the task's callback forwards the result
 * to onDataReceived with 0 as the second argument. Edit, delete and load-more do nothing here.
 */
package com.pellavio.ui.functions.post.review.detail.upload;

import android.os.Bundle;
import android.text.TextUtils;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.UploadPhotoDetailRespone;
import com.pellavio.common.model.UploadPhoto;
import com.pellavio.ui.functions.post.review.detail.IUserActionView;
import com.pellavio.ui.functions.post.review.detail.UserActionDetailPresenter;
import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;
import com.pellavio.ui.functions.post.uploadphoto.interactor.GetUploadPhotoDetailTask;
import com.pellavio.utils.UtilFuntions;

public class UploadDetailPresenter
        extends UserActionDetailPresenter<IUserActionDetail, UploadPhoto> {
    private GetUploadPhotoDetailTask checkAndCancelTasks;

    /**
     * The result is forwarded unchecked; the fragment's handler filters it by type and validity.
     */
    protected OnAsyncTaskCallBack<UploadPhotoDetailRespone> reviewDetailCalback = new OnAsyncTaskCallBack<UploadPhotoDetailRespone>() {

        @Override
        public void onPostExecute(UploadPhotoDetailRespone result) {
            userActionView.onDataReceived(result, 0);
        }
    };
    private String headerGroupId;

    /**
     * arguments must be non-null, since getString is called on it directly.
     */
    public UploadDetailPresenter(IUserActionView reviewDetailFragment, Bundle arguments) {
        super(reviewDetailFragment, arguments);
        id = arguments.getString("uploadId");
        headerGroupId = arguments.getString("headerGroupId");
        // If both arguments are missing or empty, id stays empty and onRequestData sends nothing.
        if (TextUtils.isEmpty(id))
        {
            id = headerGroupId;
        }
    }

    @Override
    public void edit() {

    }

    @Override
    public void delete() {

    }

    @Override
    public void onRequestData() {
        if (!TextUtils.isEmpty(id)) {
            // Any earlier detail task goes through checkAndCancelTasks before being replaced, so
            // repeated requests keep only the newest task referenced.
            UtilFuntions.checkAndCancelTasks(checkAndCancelTasks);
            checkAndCancelTasks = new GetUploadPhotoDetailTask(getActivity(), id);
            checkAndCancelTasks.setCallBack(reviewDetailCalback);
            checkAndCancelTasks.executeTaskMultiMode();
        }
    }

    @Override
    public void onRequestLoadMore() {

    }

    public String getHeaderGroupId() {
        return headerGroupId;
    }
}
