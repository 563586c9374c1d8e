package com.pellavio.ui.functions.post.review.detail.review.event;

import com.pellavio.common.model.ListReview;
import com.pellavio.common.model.Review;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEventImpl;

/**
 * The screen that lists the other reviews of a place; their like and comment buttons act through
 * the screen's action bar side (IActionBarView).
 */
public interface IShortReviewView extends UserActionActionBarHolerEventImpl.IActionBarView {

    void onDataReviews(ListReview<Review> data);

    void openReview(Review data);

    void onNotifyData();
}
