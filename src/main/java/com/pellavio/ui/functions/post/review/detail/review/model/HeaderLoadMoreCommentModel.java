/*
 * Holds a loading flag and a can-load-more flag for the load-more-comments header row. getData
 * returns the instance itself, so whoever reads the row's data gets these flags.
 */
package com.pellavio.ui.functions.post.review.detail.review.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;

public class HeaderLoadMoreCommentModel
        extends BaseRvViewModel<HeaderLoadMoreCommentModel> {

    boolean isLoading;

    boolean canloadMore;

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setCanloadMore(boolean canloadMore) {
        this.canloadMore = canloadMore;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isCanloadMore() {
        return canloadMore;
    }

    @Override
    public HeaderLoadMoreCommentModel getData() {
        return this;
    }

    /**
     * The view type is fixed here, so every instance carries the load-more-comment header type.
     */
    public HeaderLoadMoreCommentModel() {
        setViewType(FoodyRvViewHolderType.TYPE_LOAD_MORE_COMMENT_HEAER);
    }
}
