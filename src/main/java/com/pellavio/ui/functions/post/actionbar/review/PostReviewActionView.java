package com.pellavio.ui.functions.post.actionbar.review;

import com.pellavio.ui.functions.post.actionbar.PostActionView;

/**
 * The review screen as its action bar sees it, which also shows the rating given.
 */
public interface PostReviewActionView extends PostActionView {

    void setRatingCount(String count);
}
