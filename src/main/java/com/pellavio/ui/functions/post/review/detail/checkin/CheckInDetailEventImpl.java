/*
 * Supplies the check-in versions of two actions that the shared user-action detail event handler
 * leaves to subclasses: removing an uploaded photo and opening the photo viewer. Removal sends the
 * inherited restaurant id, the check-in id and the photo's id through a single loader field.
 * Results go to the callback the caller passes in. Opening a photo passes the inherited photo list
 * and total count to the check-in photo slider.
 */
package com.pellavio.ui.functions.post.review.detail.checkin;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.review.detail.IUserActionView;
import com.pellavio.ui.functions.post.review.detail.event.UserActionDetailEventImpl;
import com.pellavio.ui.functions.post.review.detail.review.model.PhotoUserActionModel;
import com.pellavio.ui.functions.post.uploadtemplate.checkin.loader.CheckInRemovePhotoLoader;
import com.pellavio.utils.UtilFuntions;

public class CheckInDetailEventImpl extends UserActionDetailEventImpl<IUserActionView> implements ICheckInDetailEvent {

    private CheckInRemovePhotoLoader removePhotoUploadLoader;

    public CheckInDetailEventImpl(String Id, IUserActionView userActionView, Activity activity) {
        super(Id, userActionView, activity);
    }

    @Override
    protected void removePhotoUpload(PhotoUserActionModel data, OnAsyncTaskCallBack<CloudResponse> removePhotoUploadCallback) {
        // The previous loader is handed to checkAndCancelTasks before the field is overwritten, so
        // the field only tracks the newest removal request.
        UtilFuntions.checkAndCancelTasks(removePhotoUploadLoader);
        removePhotoUploadLoader = new CheckInRemovePhotoLoader(activity, restaurantId, Id, data.photo.getId());
        removePhotoUploadLoader.setCallBack(removePhotoUploadCallback);
        removePhotoUploadLoader.executeTaskMultiMode();
    }

    @Override
    public void openPhoto(Photo photo) {
        // The start position is the photo's index in the inherited photos list; indexOf gives -1
        // when that exact photo is not in the list.
        PhotoSlideDetailActivity.openPhotosFromCheckIn(activity, Id, null, photos, mTotalPhotoCount, photos.indexOf(photo));
    }
}
