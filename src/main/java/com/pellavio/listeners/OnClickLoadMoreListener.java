package com.pellavio.listeners;

/**
 * Told that "load more" was clicked in a list of comments: what to load, and at which position.
 */
public interface OnClickLoadMoreListener {

    /**
     * What a "load more" row loads.
     */
    enum Type {
        comment
    }

    void onClickLoadMore(Type whatLoadMore, int commentPosition);
}
