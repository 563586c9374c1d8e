package com.pellavio.ui.functions.photodetail.holder.review;

/**
 * The comments of a review, check-in or upload: which place and which post they belong to.
 */
public interface ActivityCommentHolderEvent {

    void setResId(String resId);

    void setReviewId(String reviewId);
}
