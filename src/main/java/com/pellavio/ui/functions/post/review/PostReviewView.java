package com.pellavio.ui.functions.post.review;

import com.pellavio.common.model.HashTag;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.Video;
import com.pellavio.ui.functions.post.model.PhotoContent;

import java.util.List;

/**
 * The review writing screen as its presenter sees it.
 */
public interface PostReviewView {

    Review getReview();

    void setReview(Review review);

    void setReviewId(String reviewId);

    String getResID();

    String getType();

    void setType(String fromType);

    void setRatingModel(RatingModel ratingModel);

    void setHasRating(boolean hasRating);

    boolean hasRating();

    void setMoreInfoSelected(boolean hasChange);

    void showPopupRatingRequired();

    void updateTextContent(Review review);

    void updateDraftReviewtoUI(Review userReview);

    List<PhotoContent> getPhotoPost();

    boolean hasPhoto();

    void addVideoNetWork(Video video);

    List<HashTag> getHashtags();

    void updateHashtag(List<HashTag> hashTags);

    List<HashTag> getHashtagShareCampaign();

    String getCampaignId();

    void getCampaignDetail();

    boolean isShareFacebook();

    String getPostScreenName();

    void enableEditItem(boolean enable);

    void enableChooseRestaurant(boolean enable);

    void enableActions(boolean isEnable);

    boolean isRestaurantEmpty();

    boolean isReviewTextEmpty();

    boolean isReviewTitleEmpty();

    boolean loadFromDraftReview();

    boolean loadFromEditReview();

    void showConfirmOpenDraftReview(Review userReview);

    void showSaveDraftConfirm();

    void showPostReviewCloseEditConfirm();

    void showDeleteDraftSuccess();

    void showDeleteDraftFail();

    void updateAfterDeleteReview();

    void postFail();
}
