package com.pellavio.ui.functions.post.review;

import android.widget.EditText;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.PostReviewResponse;
import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.listeners.IWorker;
import com.pellavio.ui.functions.campaign.play.DetailPlayRuleResponse;
import com.pellavio.ui.functions.post.model.PhotoContent;

import java.util.List;

/**
 * The logic of the review writing screen: loading the review or its draft, saving the draft,
 * posting, and the photos, hashtags, rating and more-info of the review.
 */
public interface PostReviewPresenter {

    void loadReViewFromNetwork(String resId, String reviewID);

    void loadReViewFromNetwork(Review review);

    void downloadReview(String resId, String reviewID);

    void updateReViewToUI(Review review);

    void loadPhotoDraft(String resID);

    void checkDraftReview();

    void checkIfNeedSaveDraft();

    void saveReviewAsDraft(IWorker<PostReviewResponse> iWorker);

    void deleteDraftReview();

    void deleteDraftReviewbyID(String id);

    boolean checkReviewValidation(EditText etContent, boolean hasRating, String resId);

    void pushlishReview();

    void editReviewExecute();

    void removeNetWorkPhoto(PhotoContent photoContent, IWorker<PhotoContent> iWorker);

    void removeNetWorkVideo(PhotoContent photoContent, IWorker<PhotoContent> iWorker);

    void setPhotoNextItemId(String photoNextItemId);

    void setPhotoTotalCount(int photoTotalCount);

    void setPhotoResultCount(int photoResultCount);

    void showTakeHashTag();

    void updateHashtag(List<HashTag> hashTags);

    void updateRating(RatingModel ratingModel);

    void updateMoreSelected();

    boolean isMoreSeleted(Review review);

    void showRating(String resName, String resAddress);

    void showRating(Review review, String resName, String resAddress);

    void showMoreInfo(String resName, String resAddress);

    void showMoreInfo(Review review, String resName, String resAddress);

    void getCampaign(String campaignId, OnAsyncTaskCallBack<DetailPlayRuleResponse> callBack);
}
