package com.pellavio.ui.functions.post.review.detail.event;

import com.pellavio.base.BaseViewListener;

/**
 * Loads more comments of a detail list, and tells whether there are more and whether they are
 * being loaded.
 */
public interface LoadMoreCommentEvent extends BaseViewListener {

    void onLoadMoreComment();

    boolean canLoadMoreComment();

    boolean isLoadingComment();
}
