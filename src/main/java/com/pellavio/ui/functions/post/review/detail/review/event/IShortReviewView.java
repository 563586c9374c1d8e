package com.pellavio.ui.functions.post.review.detail.review.event;

import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.Review;

/**
 * The screen that lists the other reviews of a place.
 */
public interface IShortReviewView {

    void onDataReviews(ListReview<Review> data);

    void openReview(Review data);

    void onNotifyData();
}
