/*
 * Event handler for a review's detail screen. It opens photos and video in
 * PhotoSlideDetailActivity, pages in more photos, deletes photos and video, and translates review
 * text. The paging state (nextItemId, resultCount, totalCount, isLoading) is seeded through reset
 * and advanced by each successful page. mockPhoto holds the load-more row from onLoadMorePhoto
 * until that page's result arrives. Results reach the screen through viewIMPL calls. The held
 * video is set by setVideo and cleared by removeAllVideo or by a confirmed delete.
 */
package com.pellavio.ui.functions.post.review.detail.review.event;

import android.app.Activity;

import com.pellavio.base.R;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Video;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.post.review.GetPhotoOfReviewDetailTask;
import com.pellavio.ui.functions.post.review.detail.event.UserActionDetailEventImpl;
import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailView;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderReviewModel;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderVideoModel;
import com.pellavio.ui.functions.post.review.detail.review.model.PhotoUserActionModel;
import com.pellavio.ui.functions.post.review.loader.DeleteVideoLoader;
import com.pellavio.ui.functions.post.uploadtemplate.reviewupload.loader.ReviewRemovePhotoLoader;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.utils.translate.google.Tranlate;
import com.pellavio.utils.translate.google.Translations;

import java.util.ArrayList;

public class ReviewDetailEventImpl extends UserActionDetailEventImpl<ReviewDetailView> implements IReviewDetail {

    private GetPhotoOfReviewDetailTask getPhotoOfReviewDetailTask;
    private String nextItemId;
    private int resultCount;
    private int totalCount;
    private Video video;
    private HeaderVideoModel removeVideoModel;
    private DeleteVideoLoader deleteVideoLoader;
    private ReviewRemovePhotoLoader removePhotoUploadLoader;
    private boolean isLoading;
    private PhotoUserActionModel mockPhoto;
    private Tranlate.Translator translator;

    public ReviewDetailEventImpl(String id, ReviewDetailView iMPL, Activity activity) {
        super(id, iMPL, activity);
    }

    @Override
    public void openVideo(Video mVideo) {
        // The viewer gets the whole photo list and mTotalPhotoCount, starting at position 0 with
        // the last flag set to true.
        PhotoSlideDetailActivity.openPhotosFromReview(activity, this.Id, null, this.photos, mVideo,
                mTotalPhotoCount, 0, true);
    }

    @Override
    public void openPhoto(Photo photo) {
        // The start position is the photo's index in photos, and the currently held video is
        // passed along.
        PhotoSlideDetailActivity.openPhotosFromReview(activity, this.Id, null, this.photos, video,
                mTotalPhotoCount, photos.indexOf(photo), false);
    }

    @Override
    public void onLoadMorePhoto(PhotoUserActionModel data) {
        // The row is saved before the request because the page callback writes to it. Each page
        // asks for 9 photos.
        mockPhoto = data;
        getPhotoOfReviewDetail(9);
    }

    @Override
    protected void removePhotoUpload(PhotoUserActionModel data, OnAsyncTaskCallBack<CloudResponse> removePhotoUploadCallback) {
        UtilFuntions.checkAndCancelTasks(removePhotoUploadLoader);
        // The photo is identified by restaurantId, this review's Id and the photo's id. The result
        // goes to the caller's callback, not to one held here.
        removePhotoUploadLoader = new ReviewRemovePhotoLoader(activity, restaurantId, Id, data.photo.getId());
        removePhotoUploadLoader.setCallBack(removePhotoUploadCallback);
        removePhotoUploadLoader.executeTaskMultiMode();
    }

    @Override
    public boolean isLoadingMorePhoto() {
        return isLoading;
    }

    @Override
    public void reset(String nextItemId, int photoResultCount, int photoTotalCount) {
        // Clears isLoading and mockPhoto and takes over the given cursor and counts for later
        // pages.
        this.isLoading = false;
        this.nextItemId = nextItemId;
        this.resultCount = photoResultCount;
        this.totalCount = photoTotalCount;
        mockPhoto = null;
    }

    @Override
    public void removeAllVideo() {
        video = null;
    }

    @Override
    public String getPhotoNextItemId() {
        return this.nextItemId;
    }

    @Override
    public int getPhotoTotalCount() {
        return this.totalCount;
    }

    @Override
    public int getPhotoResultCount() {
        return resultCount;
    }

    @Override
    public int getPhotosSize() {
        // Returns 0 whenever isListEmpty reports photos empty, rather than calling size().
        int sizePhoto = 0;
        if (!ValidUtil.isListEmpty(photos)) {
            sizePhoto += photos.size();
        }
        return sizePhoto;
    }

    @Override
    public void removeVideo(final HeaderVideoModel data) {
        // Only the confirm action calls deleteVideo with the same model, so nothing is deleted
        // before the user confirms.
        QuickDialogs.showAlert(activity, R.string.L_ACTION_YES_DELETE,
                com.pellavio.id.activity.R.string.SCREEN_WRITE_REVIEW_CONFIRM_DIALOG_NO, com.pellavio.id.activity.R.string.MESSAGE_DELETE_VIDEO_TITLE,
                com.pellavio.id.activity.R.string.TEXT_WARNING_DELETE_VIDEO, (dialog, which) -> deleteVideo(data), null);
    }

    @Override
    public void onTranslate(HeaderReviewModel data, String oldWord, String translateTo) {
        UtilFuntions.checkAndCancelTasks(translator);
        translator = new Tranlate.Translator(this.activity, oldWord, translateTo, null);
        translator.setCallBack(new OnAsyncTaskCallBack<Translations>() {
            @Override
            public void onPostExecute(Translations result) {
                // A null result or model leaves the text untranslated, but the view is refreshed
                // either way.
                if (result != null && data != null) {
                    data.setTranslations(result);
                }
                viewIMPL.onRefeshView();
            }
        });
        translator.executeTaskMultiMode();
    }

    private void deleteVideo(HeaderVideoModel removeVideoModel) {
        // The model is kept so that removeVideoCallback knows which header row to remove once the
        // server accepts the delete.
        this.removeVideoModel = removeVideoModel;
        UtilFuntions.checkAndCancelTasks(deleteVideoLoader);
        deleteVideoLoader = new DeleteVideoLoader(activity, Id, removeVideoModel.getData().getId());
        deleteVideoLoader.setCallBack(removeVideoCallback);
        deleteVideoLoader.execute();
    }

    @Override
    public void setVideo(Video mVideo) {
        this.video = mVideo;
    }

    private void getPhotoOfReviewDetail(int limit) {
        // The flag is set and the view refreshed before the request, so the loading state shows at
        // once. The callback clears the flag first, whatever the outcome.
        isLoading = true;
        viewIMPL.onRefeshView();
        UtilFuntions.checkAndCancelTasks(getPhotoOfReviewDetailTask);
        getPhotoOfReviewDetailTask = new GetPhotoOfReviewDetailTask(activity, Id, nextItemId, limit,
                new OnAsyncTaskCallBack<PhotoResponse>() {

                    @Override
                    public void onPostExecute(PhotoResponse result) {
                        isLoading = false;
                        if (result != null && result.isHttpStatusOK()) {
                            ArrayList<Photo> photos = result.getPhotos();
                            if (photos != null) {
                                // Sets the saved row's showCount to 0 before the new photos are
                                // added to the view.
                                mockPhoto.getData().showCount = 0;
                                viewIMPL.addMorePhotos(photos);
                                // The cursor and counts come from this page, so the next load
                                // continues after it.
                                nextItemId = result.getNextItemId();
                                resultCount = result.getResultCount();
                                totalCount = result.getTotalCount();
                                addPhotos(photos);
                            }
                        }
                    }
                });
        getPhotoOfReviewDetailTask.execute();
    }

    private OnAsyncTaskCallBack<CloudResponse> removeVideoCallback = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse cloudResponse) {
            if (UtilFuntions.isValidResponse(cloudResponse)) {
                // A response with no pending model changes nothing. After removal the model is
                // cleared, so a repeated callback would not remove the row twice.
                if (removeVideoModel != null) {
                    video = null;
                    viewIMPL.onRemoveVideo(removeVideoModel);
                    viewIMPL.updatePhotoVideoSize();
                    viewIMPL.onRefeshView();
                    removeVideoModel = null;
                }
            }
            // The error-dialog check runs on success and failure alike.
            QuickDialogs.checkAndShowCloudErrorDialog(activity, cloudResponse);
        }
    };

}
