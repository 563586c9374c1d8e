/*
 * Check-in flavour of the shared upload template. It tags the upload request with the check-in id
 * and builds photo URLs from restaurant, check-in and file. It removes an uploaded photo through a
 * check-in delete task and opens the successfully uploaded photos in a slide viewer. Videos are
 * not shown.
 */
package com.pellavio.ui.functions.post.uploadtemplate.checkin;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.uploadtemplate.ITemplateUploadView;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadEventImpl;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadModel;
import com.pellavio.ui.functions.post.uploadtemplate.checkin.loader.CheckInRemovePhotoLoader;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.io.File;
import java.util.ArrayList;

public class CheckInUploadImpl extends TemplateUploadEventImpl implements ICheckInUpload {
    private String checkinId;
    private CheckInRemovePhotoLoader checkInRemovePhotoLoader;

    public CheckInUploadImpl(
            String mRestaurantId,
            String mRestaurantName,
            String mRestaurantAddress,
            String checkinId,
            Activity context,
            ITemplateUploadView view
    ) {
        super(
                mRestaurantId,
                mRestaurantName,
                mRestaurantAddress,
                checkinId,
                UploadRequest.RequestType.checkin,
                context,
                view
        );
        this.checkinId = checkinId;
        // The meta key is the enum's name, paired with the check-in id as given at construction.
        this.uploadRequest.addMeta(UploadRequest.RequestType.checkin.name(), checkinId);
    }

    @Override
    protected String getServerUrlUploadPhoto(File fileUpload) {
        return UploadConfigs.urlCheckinUpload(mRestaurantId, this.checkinId, fileUpload);
    }


    @Override
    protected void removePhotoUpload(TemplateUploadModel data, OnAsyncTaskCallBack<CloudResponse> removePhotoUploadCallback) {
        // Any earlier remove task held here is cancelled first, so this object has at most one
        // removal in flight.
        UtilFuntions.checkAndCancelTasks(checkInRemovePhotoLoader);
        checkInRemovePhotoLoader = new CheckInRemovePhotoLoader(activity, mRestaurantId, checkinId, data.getId());
        // The callback is set before execution so the caller's handler receives the delete result.
        checkInRemovePhotoLoader.setCallBack(removePhotoUploadCallback);
        checkInRemovePhotoLoader.executeTaskMultiMode();
    }


    @Override
    public void showPhoto(TemplateUploadModel data) {
        ArrayList<Photo> photos = getUploadPhotoSuccessType();
        // The tapped item's overall position is turned into its position among completed items, to
        // index into the success-only photo list.
        int positon = getRealPositonBy(UploadFile.Status.completed, getPositon(data));
        // If no photo has uploaded successfully, the viewer is not opened and the tap does
        // nothing.
        if (!ValidUtil.isListEmpty(photos))
            PhotoSlideDetailActivity.openPhotosFromUpload(activity, this.checkinId, mRestaurantId, photos, photos.size(), positon);
    }

    @Override
    public void showVideo(TemplateUploadModel data) {

    }

    @Override
    public void setId(String id) {
        // Later URLs, removals and viewer calls use the new id, but the meta added in the
        // constructor keeps the original one.
        this.checkinId = id;
    }

    @Override
    public String getPhotoPostKey() {
        // This is the same key that UploadPhotoImpl returns.
        return "PhotoUpload";
    }
}
