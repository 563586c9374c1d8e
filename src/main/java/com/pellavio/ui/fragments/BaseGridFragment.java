/*
 * Turns BaseListFragment into a grid. setUpUI first runs the list setup, then sets a
 * GridLayoutManager with getSpanColumn() columns, attaches an endless-scroll listener bound to
 * that manager and adds spacing between cells. Load-more rows span the full width while every
 * other row takes one column, and mWidthItem gives each cell an equal share of the screen width.
 */
package com.pellavio.ui.fragments;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellavio.constants.Constants;
import com.pellavio.listeners.EndlessRecyclerOnScrollListener;
import com.pellavio.ui.dividers.SpacingItemDecoration;

public abstract class BaseGridFragment<D> extends BaseListFragment<D> {

    protected RecyclerView.ItemDecoration mDividerGridView;
    protected int mWidthItem;
    protected GridLayoutManager mGridLayoutManager;

    @Override
    protected void setUpUI() {
        super.setUpUI();
        mGridLayoutManager = new GridLayoutManager(getActivity(), getSpanColumn());
        mEndlessListener = new EndlessRecyclerOnScrollListener(
                mGridLayoutManager, this) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with 3 columns a load_more item returns 3 and fills its own row, while
                // normal items and any other view type return 1.
                int type = mAdapter.getItemViewType(position);
                return (type == Constants.ItemViewType.normal.ordinal()) ? 1 :
                        (type == Constants.ItemViewType.load_more.ordinal()) ? getSpanColumn() : 1;
            }
        });
        mRecyclerView.addOnScrollListener(mEndlessListener);
        mDividerGridView = getDividerGridView();

        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(mDividerGridView);

        hiddenErrorTitle();
        hiddenButtonRetry();
        // The screen width is split evenly with integer division; for example 1080 px over 3
        // columns gives 360, and any remainder is dropped.
        mWidthItem = mWidthScreen / getSpanColumn();

    }

    /**
     * Returns null in place of a list divider; the grid's spacing comes from getDividerGridView,
     * which subclasses may override.
     */
    @Override
    protected RecyclerView.ItemDecoration getDivider() {
        return null;
    }

    protected RecyclerView.ItemDecoration getDividerGridView() {
        return new SpacingItemDecoration(getSpanColumn(), 2, false);
    }

    protected abstract int getSpanColumn();

}
