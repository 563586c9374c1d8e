/*
 * Watches vertical scrolling of a RecyclerView to drive two features: it flips a "controls
 * visible" flag once enough scroll accumulates in one direction, and it requests the next page
 * when the end of the list comes near. onScrolled updates the scroll distance, visibility and
 * paging state, and calls RecyclerViewOnScrollListener. onScrollStateChanged reads the direction
 * that onScrolled last recorded to fire the idle listener. reset returns paging to waiting for new
 * items.
 */
package com.pellavio.listeners;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellavio.utils.FLog;

public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

    /**
     * Accumulated dy, in pixels, that must be passed before the visibility flag flips.
     */
    private static final int HIDE_THRESHOLD = 70;
    private static final int TO_BOTTOM = 1;
    private static final int TO_TOP = 2;
    private int mScrolledDistance = 0;
    /**
     * Written only when the visibility flag flips in onScrolled; it stays 0 until the first flip,
     * so no idle callback fires before then.
     */
    private int scrollingDirection;
    private int mFirstVisibleItem, mVisibleItemCount, mTotalItemCount;
    private boolean mControlsVisible = true;
    /**
     * Item count at the moment the last load was judged finished; together with isLoading it
     * blocks repeat page requests.
     */
    private int mPreviousTotal = 0;
    /**
     * Starts true, so no page is requested until the adapter has reported at least two items more
     * than mPreviousTotal.
     */
    private boolean isLoading = true;

    /**
     * Number of items left before the end that triggers a load; for grids it is scaled by span
     * count.
     */
    private int mVisibleThreshold = 5;
    /**
     * Incremented before each onLoadMore, so a fresh listener first requests page 2.
     */
    private int mCurrentPage = 1;

    private LinearLayoutManager mLayoutManager;
    private RecyclerViewOnScrollListener mRecyclerViewOnScrollListener;

    public EndlessRecyclerOnScrollListener(GridLayoutManager layoutManager, RecyclerViewOnScrollListener recyclerViewOnScrollListener) {
        this.mLayoutManager = layoutManager;
        // Scales the threshold to rows of a grid, e.g. 3 spans gives 5 * 3 = 15 items.
        mVisibleThreshold *= layoutManager.getSpanCount();
        mRecyclerViewOnScrollListener = recyclerViewOnScrollListener;

    }

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager, RecyclerViewOnScrollListener recyclerViewOnScrollListener) {
        this.mLayoutManager = layoutManager;
        mRecyclerViewOnScrollListener = recyclerViewOnScrollListener;

    }

    RecyclerViewOnScrollIdleListener recyclerViewOnScrollIdleListener;

    public void setRecyclerViewOnScrollIdleListener(RecyclerViewOnScrollIdleListener recyclerViewOnScrollIdleListener) {
        this.recyclerViewOnScrollIdleListener = recyclerViewOnScrollIdleListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            FLog.d("SCROLL_STATE_IDLE");
            if (recyclerViewOnScrollIdleListener != null) {
                // Fires only when the last flip recorded by onScrolled was TO_TOP.
                if (scrollingDirection == TO_TOP) {
                    recyclerViewOnScrollIdleListener.onScrollToTopIdle();
                }
            }
        }
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
            FLog.d("SCROLL_STATE_DRAGGING");
            if (recyclerViewOnScrollIdleListener != null) {
                // Despite its name, onScrollToBottomIdle fires when dragging starts, not when
                // scrolling stops.
                if (scrollingDirection == TO_BOTTOM) {
                    recyclerViewOnScrollIdleListener.onScrollToBottomIdle();
                }
            }
        }
        if (RecyclerView.SCROLL_STATE_SETTLING == newState) {
            FLog.d("SCROLL_STATE_SETTLING");
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        mFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

        // At the first item the controls are forced visible, whatever the accumulated distance.
        if (mFirstVisibleItem == 0) {
            if (!mControlsVisible) {
                scrollingDirection = TO_BOTTOM;
                if (mRecyclerViewOnScrollListener != null) {
                    mRecyclerViewOnScrollListener.onScrollToBottom();
                }
                mControlsVisible = true;
            }
        } else {
            // Distance is tested before this event's dy is added, so the flip happens on the event
            // after the threshold is crossed; e.g. dy 30, 30, 20 gives 80, and the next event
            // hides the controls.
            if (mScrolledDistance > HIDE_THRESHOLD && mControlsVisible) {
                scrollingDirection = TO_TOP;
                if (mRecyclerViewOnScrollListener != null) {
                    mRecyclerViewOnScrollListener.onScrollToTop();
                }
                mControlsVisible = false;
                mScrolledDistance = 0;
            } else if (mScrolledDistance < -HIDE_THRESHOLD && !mControlsVisible) {
                scrollingDirection = TO_BOTTOM;
                if (mRecyclerViewOnScrollListener != null) {
                    mRecyclerViewOnScrollListener.onScrollToBottom();
                }
                mControlsVisible = true;
                mScrolledDistance = 0;
            }
        }
        // Adds dy only in the direction that could flip the current state, so reversing direction
        // never reduces the count.
        if ((mControlsVisible && (dy > 0)) || (!mControlsVisible && (dy < 0))) {
            mScrolledDistance += dy;
        }

        mVisibleItemCount = recyclerView.getChildCount();
        mTotalItemCount = mLayoutManager.getItemCount();

        if (isLoading) {
            // Loading counts as finished only once the total is at least two above the previous
            // total; e.g. previous 20 with 21 items keeps waiting, while 22 unblocks.
            if ((mTotalItemCount - 1) > mPreviousTotal) {
                isLoading = false;
                mPreviousTotal = mTotalItemCount;
            }
        }
        // E.g. total 40, visible 10, first 26, threshold 5: 30 <= 31, so the next page is
        // requested.
        if (!isLoading && (mTotalItemCount - mVisibleItemCount)
                <= (mFirstVisibleItem + mVisibleThreshold)) {
            // End has been reached
            mCurrentPage++;
            if (mRecyclerViewOnScrollListener != null) {
                mRecyclerViewOnScrollListener.onLoadMore(mCurrentPage);
            }
            // Blocks further requests until the item count grows again.
            isLoading = true;
        }
    }

    /**
     * Sets the page to 0, so after reset the next onLoadMore receives 1.
     */
    public void reset() {
        isLoading = true;
        mPreviousTotal = 0;
        mCurrentPage = 0;
    }

    /**
     * Callbacks for visibility flips and page requests, driven from onScrolled.
     */
    public interface RecyclerViewOnScrollListener {
        public void onScrollToTop();

        public void onScrollToBottom();

        public void onLoadMore(int currentPage);
    }

    /**
     * Callbacks driven from onScrollStateChanged using the last recorded direction.
     */
    public interface RecyclerViewOnScrollIdleListener {
        public void onScrollToTopIdle();

        public void onScrollToBottomIdle();

    }
}
