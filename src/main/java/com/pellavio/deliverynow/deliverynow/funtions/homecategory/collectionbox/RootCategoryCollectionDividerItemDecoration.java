/*
 * Computes item gaps for a horizontal collection strip in the same way as
 * HomeCollectionDividerItemDecoration. The difference is that with one span the first and last
 * items get no outer gap, so the strip starts and ends flush with its parent. Inner items get half
 * a gap on each side, and every item gets a full gap below.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.collectionbox;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;

public class RootCategoryCollectionDividerItemDecoration extends BaseDividerItemDecoration {
    protected int spanCount;
    protected int spacing;
    protected boolean includeEdge;

    private RecyclerView.Adapter adapter;

    public RootCategoryCollectionDividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An item without a valid adapter position, such as -1, gets no offsets at all.
        int position = parent.getChildAdapterPosition(view); // item position
        if (position > -1 && position < adapter.getItemCount()) {
            // With one span, spacing 8 and 3 items, the left and right gaps are: item 0 gets 0 and
            // 4, item 1 gets 4 and 4, item 2 gets 4 and 0.
            if (spanCount == 1) {
                if (position == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = spacing / 2;
                }

                if (position == adapter.getItemCount() - 1) {
                    outRect.right = 0;
                } else {
                    outRect.right = spacing / 2;
                }

                outRect.top = 0;
                outRect.bottom = spacing;

            } else {
                // The two-span case still gives full outer gaps at both ends, unlike the one-span
                // case above.
                if (position == 0 || position == 1) {
                    outRect.left = spacing;
                } else {
                    outRect.left = spacing / 2;
                }

                // The last position gets the full trailing gap, and so does the one before it when
                // the count is even: with 4 items, positions 2 and 3.
                if (position == adapter.getItemCount() - 1 || (adapter.getItemCount() % 2 == 0) &&
                        (position == adapter.getItemCount() - 2)) {
                    outRect.right = spacing;
                } else {
                    outRect.right = spacing / 2;
                }

                outRect.top = 0;
                outRect.bottom = spacing;

            }

        }
    }

    @Override
    public void reset() {

    }


}
