/*
 * Scroll listener that drives two behaviors from a RecyclerView's scroll events. It toggles a
 * visible/hidden controls state through onScrollToTop and onScrollToBottom, and it asks for the
 * next page through onLoadMore when the last items come near. The layout manager given at
 * construction supplies positions and counts. The fields keep state between events for one list,
 * and reset restarts the paging state when that list starts over.
 */
package com.pellavio.deliverynow.common.listeners;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

    private static final int HIDE_THRESHOLD = 0;
    private int mScrolledDistance = 0;
    private boolean mControlsVisible = true;
    private int mPreviousTotal = 0;
    /**
     * Starts true, so no load is requested until items arrive and onScrolled clears it.
     */
    private boolean isLoading = true;
    private int mVisibleThreshold = 1;
    private int mCurrentPage = 1;
    private int mFirstVisibleItem, mVisibleItemCount, mTotalItemCount;
    private RecyclerViewOnScrollListener mRecyclerViewOnScrollListener;
    private LinearLayoutManager mLayoutManager;

    public EndlessRecyclerOnScrollListener(GridLayoutManager linearLayoutManager, RecyclerViewOnScrollListener recyclerViewOnScrollListener) {
        mLayoutManager = linearLayoutManager;
        // For a grid the threshold scales by span count; for example, 3 spans give a threshold of
        // 3 items.
        this.mVisibleThreshold = mVisibleThreshold * linearLayoutManager.getSpanCount();
        this.mRecyclerViewOnScrollListener = recyclerViewOnScrollListener;
    }

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager, RecyclerViewOnScrollListener recyclerViewOnScrollListener) {
        mLayoutManager = linearLayoutManager;
        this.mRecyclerViewOnScrollListener = recyclerViewOnScrollListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        mFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

        // At the very first item the controls are shown again if hidden, whatever distance has
        // accumulated.
        if (mFirstVisibleItem == 0){
            if (!this.mControlsVisible) {
                if (mRecyclerViewOnScrollListener != null) {
                    mRecyclerViewOnScrollListener.onScrollToBottom();
                }
                this.mControlsVisible = true;
            }
        } else{
            // A positive distance is downward scroll gathered while the controls were visible. For
            // example, dy 12 followed by an event past the first item fires onScrollToTop, hides
            // the controls and zeroes the distance.
            if (mScrolledDistance > 0 && this.mControlsVisible) {
                if (mRecyclerViewOnScrollListener != null) {
                    mRecyclerViewOnScrollListener.onScrollToTop();
                }
                this.mControlsVisible = false;
                this.mScrolledDistance = 0;
            } else if (mScrolledDistance < 0 && !this.mControlsVisible) {
                if (mRecyclerViewOnScrollListener != null) {
                    mRecyclerViewOnScrollListener.onScrollToBottom();
                }
                this.mControlsVisible = true;
                this.mScrolledDistance = 0;
            }
        }

        // Distance accumulates only in the direction that can change the state: downward while
        // visible, upward while hidden.
        if ((this.mControlsVisible && dy > 0) || (!this.mControlsVisible && dy < 0)) {
            mScrolledDistance += dy;
        }

        mVisibleItemCount = recyclerView.getChildCount();
        mTotalItemCount = mLayoutManager.getItemCount();

        // Loading ends once the item count exceeds the recorded total by at least two, or when
        // canLoadMore returns true. For example, a previous total of 20 and a new total of 22 give
        // 21 > 20.
        if (isLoading && (mTotalItemCount - 1 > mPreviousTotal || canLoadMore())) {
            isLoading = false;
            mPreviousTotal = mTotalItemCount;
        }
        // The load fires when the items beyond the visible ones fit within the first position plus
        // the threshold. For example, total 20, visible 5, first 14 and threshold 1 give 15 <= 15.
        // Because mCurrentPage starts at 1, the first request is for page 2.
        if (!isLoading && mTotalItemCount - mVisibleItemCount
                <= (mFirstVisibleItem + mVisibleThreshold)) {
            // End has been reached
            mCurrentPage++;

            if (mRecyclerViewOnScrollListener != null) {
                mRecyclerViewOnScrollListener.onLoadMore(mCurrentPage);
            }
            isLoading = true;
        }
    }

    public void reset() {
        isLoading = true;
        mPreviousTotal = 0;
        // With page 0 here, the next onLoadMore after a reset receives page 1, because the counter
        // is incremented before the call.
        mCurrentPage = 0;
    }

    /**
     * Hook for subclasses; returning true ends the loading state on the next scroll even if the
     * item count has not grown.
     */
    public boolean canLoadMore() {
        return false;
    }

    public interface RecyclerViewOnScrollListener {
        void onScrollToTop();

        void onScrollToBottom();

        void onLoadMore(int page);
    }
}
