/*
 * Watches a RecyclerView's scrolling to drive three things. It fires show/hide callbacks once
 * scrolling in one direction passes a pixel threshold, requests the next page when few unseen
 * items remain, and sends a one-shot end-of-list callback. onScrolled records the last direction,
 * and onScrollStateChanged reads it. setLayoutManager must run before any scroll callback arrives,
 * because both callbacks read mLayoutManager; it also calls reset, which arms the end-list event
 * and restarts paging.
 */
package com.pellavio.base.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellavio.common.utils.CommonFUtils;
import com.pellavio.utils.FLog;

public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();
    private static final int HIDE_THRESHOLD = 70;
    private static final int TO_BOTTOM = 1;
    private static final int TO_TOP = 2;
    /**
     * Signed dy sum since the last show/hide flip; it only counts motion that could flip the
     * controls and returns to 0 on each flip.
     */
    private int mScrolledDistance = 0;
    private boolean mControlsVisible = true;
    private RecyclerViewOnScrollListener mRecyclerViewOnScrollListener;
    RecyclerViewOnScrollIdleListener recyclerViewOnScrollIdleListener;
    /**
     * Item count seen when the last load finished; a larger count clears isLoading.
     */
    private int mPreviousTotal = 0;
    private boolean isLoading = true;
    private int mVisibleThreshold = 5;
    private LinearLayoutManager mLayoutManager;
    private int mFirstVisibleItem, mVisibleItemCount, mTotalItemCount;
    private int endListThreshold = 0;
    private int endListType = -1;

    /**
     * Last direction picked in onScrolled: TO_TOP after onScrollUp, TO_BOTTOM after onScrollDown.
     */
    private int scrollingDirection;

    /**
     * Starts true, so onEndList stays silent until reset or needFireEndListEventAgain arms it.
     */
    private boolean hasFireEndListEvent = true;
    private int mCurrentPage = 1;

    public void setRecyclerViewOnScrollIdleListener(RecyclerViewOnScrollIdleListener recyclerViewOnScrollIdleListener) {
        this.recyclerViewOnScrollIdleListener = recyclerViewOnScrollIdleListener;
    }

    public void needFireEndListEventAgain() {
        hasFireEndListEvent = false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            FLog.d("SCROLL_STATE_IDLE");
            // Reports the visible range on settling to idle only when the last flip hid the
            // controls.
            if (recyclerViewOnScrollIdleListener != null && scrollingDirection == TO_TOP) {
                recyclerViewOnScrollIdleListener.onScrollToTopIdle(mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findFirstCompletelyVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition(), mLayoutManager.findLastCompletelyVisibleItemPosition());
            }
        }
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
            FLog.d("SCROLL_STATE_DRAGGING");
            // Reports the visible range when a drag starts only if the last flip showed the
            // controls.
            if (recyclerViewOnScrollIdleListener != null && scrollingDirection == TO_BOTTOM) {
                recyclerViewOnScrollIdleListener.onScrollToBottomIdle(mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findFirstCompletelyVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition(), mLayoutManager.findLastCompletelyVisibleItemPosition());
            }
        }
        if (RecyclerView.SCROLL_STATE_SETTLING == newState) {
            FLog.d("SCROLL_STATE_SETTLING");
        }

        // Fires onEndList at most once per arming, checked on every state change.
        if (!hasFireEndListEvent && CommonFUtils.isLastItemDisplaying(recyclerView, endListThreshold, endListType)) {
            hasFireEndListEvent = true;
            if (mRecyclerViewOnScrollListener != null) {
                mRecyclerViewOnScrollListener.onEndList();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        mFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

        // At the first item the controls are forced visible whatever the accumulated distance.
        if (mFirstVisibleItem == 0) {
            if (!mControlsVisible) {
                scrollingDirection = TO_BOTTOM;
                if (mRecyclerViewOnScrollListener != null) mRecyclerViewOnScrollListener.onScrollDown();
                mControlsVisible = true;
            }
        } else {
            // The check runs before this call's dy is added, so with controls visible and dy of
            // 30, 30, 20 the sum reaches 80 and onScrollUp fires on the following call.
            if (mScrolledDistance > HIDE_THRESHOLD && mControlsVisible) {
                scrollingDirection = TO_TOP;
                if (mRecyclerViewOnScrollListener != null) mRecyclerViewOnScrollListener.onScrollUp();
                mControlsVisible = false;
                mScrolledDistance = 0;
            } else if (mScrolledDistance < -HIDE_THRESHOLD && !mControlsVisible) {
                scrollingDirection = TO_BOTTOM;
                if (mRecyclerViewOnScrollListener != null) mRecyclerViewOnScrollListener.onScrollDown();
                mControlsVisible = true;
                mScrolledDistance = 0;
            }
        }

        if ((mControlsVisible && dy > 0) || (!mControlsVisible && dy < 0)) {
            mScrolledDistance += dy;
        }

        mVisibleItemCount = recyclerView.getChildCount();
        mTotalItemCount = mLayoutManager.getItemCount();

        // A grown item count means the requested page arrived, so loading stops and the new total
        // is remembered.
        if (isLoading) {
            if (mTotalItemCount > mPreviousTotal) {
                isLoading = false;
                mPreviousTotal = mTotalItemCount;
            }
        }
        // Requests the next page when the items left past the screen fall within the threshold of
        // the first visible one: total 20, 6 on screen, first at 10 and threshold 5 give 14 <= 15.
        if (!isLoading && (mTotalItemCount - mVisibleItemCount)
                <= (mFirstVisibleItem + mVisibleThreshold)) {
            mCurrentPage++;
            if (mRecyclerViewOnScrollListener != null) {
                mRecyclerViewOnScrollListener.onLoadMore(mCurrentPage);
            }
            isLoading = true;
        }
    }


    /**
     * Restarts paging at page 0, so the next onLoadMore passes 1, and arms the end-list event.
     */
    public void reset() {
        isLoading = true;
        mPreviousTotal = 0;
        mCurrentPage = 0;
        hasFireEndListEvent = false;
    }

    public void setEndListType(int endListType) {
        this.endListType = endListType;
    }

    public void setEndListThreshold(int endListThreshold) {
        this.endListThreshold = endListThreshold;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager, RecyclerViewOnScrollListener recyclerViewOnScrollListener) {
        reset();
        this.mLayoutManager = layoutManager;
        mRecyclerViewOnScrollListener = recyclerViewOnScrollListener;
    }

    public void setLayoutManager(GridLayoutManager layoutManager, RecyclerViewOnScrollListener recyclerViewOnScrollListener) {
        reset();
        this.mLayoutManager = layoutManager;
        // A grid row holds several items, so the threshold scales by span count: 3 spans turn 5
        // into 15.
        this.mVisibleThreshold *= layoutManager.getSpanCount();
        mRecyclerViewOnScrollListener = recyclerViewOnScrollListener;
    }

    public interface RecyclerViewOnScrollListener {
        void onLoadMore(int currentPage);

        void onEndList();

        void onScrollDown();

        void onScrollUp();
    }

    public interface RecyclerViewOnScrollIdleListener {
        void onScrollToTopIdle(int first, int firstComplete, int last, int lastComplete);

        void onScrollToBottomIdle(int first, int firstComplete, int last, int lastComplete);
    }
}
