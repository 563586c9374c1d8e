/*
 * Plain photo-upload flavour of the upload template. It sends every file to a restaurant-wide URL
 * and can add a photo-group header to the request. It deletes an uploaded photo by its id alone
 * and shows the successful photos in a slide viewer.
 */
package com.pellavio.ui.functions.post.uploadtemplate.photoupload;

import android.app.Activity;
import android.text.TextUtils;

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
import com.pellavio.ui.functions.post.uploadtemplate.photoupload.loader.PhotoUploadRemovePhotoLoader;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.io.File;
import java.util.ArrayList;

public class UploadPhotoImpl extends TemplateUploadEventImpl implements IPhotoUpload {
    private String uploadId;
    private PhotoUploadRemovePhotoLoader removePhotoUploadLoader;

    public UploadPhotoImpl(
            String mRestaurantId,
            String mRestaurantName,
            String mRestaurantAddress,
            String headerGroupId,
            String checkinId,
            Activity activity,
            ITemplateUploadView view) {
        // The checkinId argument becomes both the template's id and uploadId. Unlike the check-in
        // and review variants, no meta entry is added.
        super(mRestaurantId, mRestaurantName, mRestaurantAddress, checkinId, UploadRequest.RequestType.upload, activity, view);
        this.uploadId = checkinId;
        // This runs after super, so uploadRequest exists when the header is added.
        addHeaderGroupId(headerGroupId);
    }

    @Override
    public void addHeaderGroupId(String headerGroupId) {
        // A null or empty group id leaves the request without the header.
        if (!TextUtils.isEmpty(headerGroupId))
            this.uploadRequest.addHeader("X-Foody-Photo-Group-Id", headerGroupId);
    }

    @Override
    protected String getServerUrlUploadPhoto(File fileUpload) {
        // The file argument is unused, so every file goes to the same restaurant URL.
        return UploadConfigs.urlUploadPhoto(mRestaurantId);
    }

    @Override
    protected void removePhotoUpload(TemplateUploadModel data, OnAsyncTaskCallBack<CloudResponse> removePhotoUploadCallback) {

        // Any prior delete task is cancelled before a new one replaces it in the field.
        UtilFuntions.checkAndCancelTasks(removePhotoUploadLoader);
        removePhotoUploadLoader = new PhotoUploadRemovePhotoLoader(activity, data.getId());
        removePhotoUploadLoader.setCallBack(removePhotoUploadCallback);
        removePhotoUploadLoader.executeTaskMultiMode();
    }

    @Override
    public void showPhoto(TemplateUploadModel data) {
        ArrayList<Photo> photos = getUploadPhotoSuccessType();
        // The overall position is mapped to a position among completed items to match the
        // success-only photo list.
        int positon = getRealPositonBy(UploadFile.Status.completed, getPositon(data));
        // With no successful photos the viewer stays closed.
        if (!ValidUtil.isListEmpty(photos))
            PhotoSlideDetailActivity.openPhotosFromUpload(activity, uploadId, mRestaurantId, photos, photos.size(), positon);
    }

    @Override
    public void showVideo(TemplateUploadModel data) {

    }

    @Override
    public String getPhotoPostKey() {
        return "PhotoUpload";
    }
}
