package com.pellavio.ui.functions.post.actionbar.review;

import com.pellavio.ui.functions.post.actionbar.PostActionView;

/**
 * The review screen as its action bar sees it, which also shows the rating given.
 */
public interface PostReviewActionView extends PostActionView {

    void setRatingCount(String count);

    /**
     * Whether the user has rated the place (a review needs a rating).
     */
    boolean hasRating();

    void setHasRating(boolean hasRating);

    /**
     * Marks the "more info" action as filled in (price, time, etc. were given).
     */
    void setMoreInfoSelected(boolean hasChange);

    /**
     * Tells the user to rate the place before posting.
     */
    void showPopupRatingRequired();
}
