/*
 * Simpler scroll listener that relies on RecyclerView edge checks instead of item counts: on every
 * scroll event it reports reaching the top, or, at the bottom, reports bottom and asks for more
 * with page 0.
 */
package com.pellavio.listeners;

import android.support.v7.widget.RecyclerView;

public class EndlessRecyclerScrollListener extends RecyclerView.OnScrollListener {

    private EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener mRecyclerViewOnScrollListener;

    public EndlessRecyclerScrollListener(EndlessRecyclerOnScrollListener.RecyclerViewOnScrollListener recyclerViewOnScrollListener) {
        mRecyclerViewOnScrollListener = recyclerViewOnScrollListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mRecyclerViewOnScrollListener != null) {
            // The top is checked first, so a list too short to scroll reports only top.
            if (!recyclerView.canScrollVertically(-1)) {
                mRecyclerViewOnScrollListener.onScrollToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                mRecyclerViewOnScrollListener.onScrollToBottom();
                // Runs on every scroll event while at the bottom, so it can fire repeatedly.
                mRecyclerViewOnScrollListener.onLoadMore(0);
            }
        }
    }

}
