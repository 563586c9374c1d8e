/*
 * Review flavour of the upload template. It tags the request with the review id and builds photo
 * URLs from restaurant, review and file. It deletes photos through a review-specific task. Both
 * photo and video taps open one detail viewer that combines successful photos with at most one
 * video.
 */
package com.pellavio.ui.functions.post.uploadtemplate.reviewupload;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Video;
import com.pellavio.services.upload.UploadConfigs;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.uploadtemplate.ITemplateUploadView;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadEventImpl;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadModel;
import com.pellavio.ui.functions.post.uploadtemplate.reviewupload.loader.ReviewRemovePhotoLoader;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.io.File;
import java.util.ArrayList;

public class ReviewUploadImpl extends TemplateUploadEventImpl implements IReviewUpload {
    /**
     * This is protected so the draft subclass can build its own upload URL from it.
     */
    protected String reviewId;
    private ReviewRemovePhotoLoader removePhotoUploadLoader;

    public ReviewUploadImpl(
            String mRestaurantId,
            String mRestaurantName,
            String mRestaurantAddress,
            String reviewId,
            Activity activity,
            ITemplateUploadView view
    ) {
        super(mRestaurantId, mRestaurantName, mRestaurantAddress, reviewId, UploadRequest.RequestType.review, activity, view);
        this.reviewId = reviewId;
        // The meta is keyed by the review enum name, with the review id as given at construction.
        this.uploadRequest.addMeta(UploadRequest.RequestType.review.name(), reviewId);
    }

    @Override
    protected String getServerUrlUploadPhoto(File fileUpload) {
        return UploadConfigs.urlReviewUpload(mRestaurantId, this.reviewId, fileUpload);
    }

    @Override
    protected void removePhotoUpload(TemplateUploadModel data, OnAsyncTaskCallBack<CloudResponse> removePhotoUploadCallback) {
        // Cancelling the previous task keeps at most one review delete running for this object.
        UtilFuntions.checkAndCancelTasks(removePhotoUploadLoader);
        removePhotoUploadLoader = new ReviewRemovePhotoLoader(activity, mRestaurantId, reviewId, data.getId());
        removePhotoUploadLoader.setCallBack(removePhotoUploadCallback);
        removePhotoUploadLoader.executeTaskMultiMode();
    }

    @Override
    public String getPhotoPostKey() {
        // The key differs from the check-in and plain-upload variants, which use "PhotoUpload".
        return "reviewphotoposts";
    }

    @Override
    public void showPhoto(TemplateUploadModel data) {
        showUploadItemDetail(data, false);
    }

    @Override
    public void showVideo(TemplateUploadModel data) {
        showUploadItemDetail(data, true);
    }

    /**
     * Photo and video taps share this method and differ only in the showVideo flag passed on to
     * the viewer.
     */
    public void showUploadItemDetail(TemplateUploadModel data, boolean showVideo) {
        ArrayList<Photo> photos = getUploadPhotoSuccessType();
        ArrayList<Video> videos = getUploadVideoSuccessType();
        // The item's overall position is mapped to its position among completed items.
        int positon = getRealPositonBy(UploadFile.Status.completed, getPositon(data));
        // The viewer opens only when at least one photo succeeded; successful videos alone open
        // nothing.
        if (!ValidUtil.isListEmpty(photos)) {
            Video video = null;
            if (!ValidUtil.isListEmpty(videos)) {
                // Only the first successful video is passed, so any further videos are left out.
                video = videos.get(0);
            }
            PhotoSlideDetailActivity.openPhotosFromReview(activity, this.reviewId, mRestaurantId, photos, video, photos.size(), positon, showVideo);
        }
    }

}
