package com.pellavio.ui.functions.post.actionbar.review;

import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.ui.functions.post.actionbar.PostActionPresenter;

/**
 * The action bar of the review screen: besides the media, the rating and the more-info screens.
 */
public interface PostReviewActionPresenter extends PostActionPresenter {

    void showRating(String resName, String resAddress);

    void showRating(Review review, String resName, String resAddress);

    void showMoreInfo(String resName, String resAddress);

    void showMoreInfo(Review review, String resName, String resAddress);

    void updateRating(RatingModel ratingModel);

    void updateMoreSelected();
}
