/*
 * Review upload variant that sends photos to the draft-review URL. It keeps the parent's
 * constructor meta and photo post key. Removal, photo display and item detail are overridden with
 * empty bodies, so those actions do nothing for drafts.
 */
package com.pellavio.ui.functions.post.uploadtemplate.draftreviewupload;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.ui.functions.post.uploadtemplate.ITemplateUploadView;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadModel;
import com.pellavio.ui.functions.post.uploadtemplate.reviewupload.ReviewUploadImpl;

import java.io.File;

public class DraftReviewUploadImpl extends ReviewUploadImpl {

    public DraftReviewUploadImpl(
            String mRestaurantId,
            String mRestaurantName,
            String mRestaurantAddress,
            String reviewId,
            Activity context,
            ITemplateUploadView view
    ) {
        super(
                mRestaurantId,
                mRestaurantName,
                mRestaurantAddress,
                reviewId,
                context,
                view
        );
    }

    @Override
    protected String getServerUrlUploadPhoto(File fileUpload) {
        // Unlike the parent's URL, this one is keyed only by review id and file, with no
        // restaurant id.
        return UploadConfigs.urlDraftReviewUpload(reviewId, fileUpload);
    }

    @Override
    protected void removePhotoUpload(TemplateUploadModel data, OnAsyncTaskCallBack<CloudResponse> removePhotoUploadCallback) {

    }

    @Override
    public void showPhoto(TemplateUploadModel data) {

    }

    @Override
    public void showVideo(TemplateUploadModel data) {
        // This routes to the empty override below rather than the parent's viewer, so no screen
        // opens.
        showUploadItemDetail(data, true);
    }

    @Override
    public void showUploadItemDetail(TemplateUploadModel data, boolean showVideo) {

    }
}
