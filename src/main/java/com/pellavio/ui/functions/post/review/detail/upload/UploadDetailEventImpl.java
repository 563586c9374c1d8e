/*
 * Upload-specific detail event handler. It inherits the shared user-action behaviour and supplies
 * only photo removal: it sends a remove request for the photo's id and reports the outcome to the
 * callback the caller passed in.
 */
package com.pellavio.ui.functions.post.review.detail.upload;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.ui.functions.post.review.detail.IUserActionView;
import com.pellavio.ui.functions.post.review.detail.event.UserActionDetailEventImpl;
import com.pellavio.ui.functions.post.review.detail.review.model.PhotoUserActionModel;
import com.pellavio.ui.functions.post.uploadtemplate.photoupload.loader.PhotoUploadRemovePhotoLoader;
import com.pellavio.utils.UtilFuntions;

public class UploadDetailEventImpl
        extends UserActionDetailEventImpl<IUserActionView>
        implements IUploadDetailEvent {

    private PhotoUploadRemovePhotoLoader removePhotoUploadLoader;

    public UploadDetailEventImpl(String Id, IUserActionView viewIMPL, Activity activity) {
        super(Id, viewIMPL, activity);
    }

    @Override
    protected void removePhotoUpload(PhotoUserActionModel data, OnAsyncTaskCallBack<CloudResponse> removePhotoUploadCallback) {
        // Any earlier remove task goes through checkAndCancelTasks before the field is replaced,
        // so only the newest task stays referenced.
        UtilFuntions.checkAndCancelTasks(removePhotoUploadLoader);
        // data.photo must be non-null or this throws NullPointerException; the photo to remove is
        // identified only by its id.
        removePhotoUploadLoader = new PhotoUploadRemovePhotoLoader(activity, data.photo.getId());
        removePhotoUploadLoader.setCallBack(removePhotoUploadCallback);
        removePhotoUploadLoader.executeTaskMultiMode();
    }
}
