package com.pellavio.ui.functions.post.review.detail.review.event;

import com.pellavio.base.BaseViewListener;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEvent;
import com.pellavio.ui.functions.post.review.detail.review.model.ShortReviewModel;

/**
 * The other reviews of a place under a review detail: which place and which review to leave out,
 * and the clicks on one of them.
 */
public interface ShortReviewEvent extends BaseViewListener, FoodyEventHandler {

    void setResId(String resId);

    void setExceptReviewId(String reviewId);

    void onRequestData();

    UserActionActionBarHolerEvent getReviewActionBarEvent();

    void openReviewDetail(ShortReviewModel data);

    void onTranslate(ShortReviewModel data, String oldWord, String translateTo);
}
