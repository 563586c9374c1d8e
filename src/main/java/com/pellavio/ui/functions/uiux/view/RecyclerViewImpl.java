/*
 * Sets up a RecyclerView with a grid layout and, when a Callback is given, asks that callback for
 * more items once scrolling reaches the end of the list. The Builder collects the context, the
 * view, the span count (default 1) and the orientation (default vertical). build() runs the
 * private constructor, which attaches the layout manager and registers the scroll listener. On
 * each scroll event the listener reads the counts from that layout manager and checks isLoading
 * and canPaging before calling onLoadMore.
 */
package com.pellavio.ui.functions.uiux.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewImpl extends RecyclerView.OnScrollListener {
    private Callback callback;

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    /**
     * Both the layout manager and the listener are attached during construction, so the callback
     * must be set on the Builder before build(). With a null callback no scroll listener is
     * registered and paging never triggers.
     */
    private RecyclerViewImpl(Context context, RecyclerView recyclerView, int spanCount, int orientation, Callback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;

        // The layout manager is built here and attached to the RecyclerView, so the counts
        // read in onScrolled come from the list.
        layoutManager = new GridLayoutManager(context, spanCount);
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);

        if (callback != null) {
            recyclerView.addOnScrollListener(this);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);


        if (callback != null && !callback.isLoading()) {
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            pastVisiblesItems = layoutManager.findLastVisibleItemPosition();

            // The child count plus the last visible position is compared with the total. For
            // example, 4 children on screen, last visible position 7 and 10 items give 11 >= 10,
            // so a load is requested. Unless isLoading returns true, every later scroll event that
            // passes this test calls onLoadMore again.
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                if (callback.canPaging()) {
                    callback.onLoadMore();
                }
            }
        }
    }

    /**
     * Callback for when isloading and paging
     */
    public interface Callback {
        boolean isLoading();

        boolean canPaging();

        void onLoadMore();
    }

    public static class Builder {
        private Context mContext;
        private RecyclerView mRecyclerView;
        private int mSpanCount = 1;
        private int mOrientation = OrientationHelper.VERTICAL;
        private Callback callback;

        /**
         * Unlike the other setters it returns nothing, so it can't be chained and has to be called
         * as its own statement.
         */
        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            mSpanCount = spanCount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public RecyclerViewImpl build() {
            return new RecyclerViewImpl(mContext, mRecyclerView, mSpanCount, mOrientation, callback);
        }
    }
}
