package com.pellavio.ui.functions.post.review.viewholder;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.model.UserReview;

/**
 * Told when a review of a hashtag is picked.
 */
public interface ListReviewHashTagEvent extends BaseViewListener {

    void onReviewSelected(UserReview userReview, int position);
}
