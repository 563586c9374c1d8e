/*
 * Sets per-item gaps for the horizontal collection strip. Outer items get a full gap at the
 * strip's ends, and inner items get half a gap on each side, so neighbours add up to one full gap.
 * Every item also gets a full gap below it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.collectionbox;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;

public class HomeCollectionDividerItemDecoration extends BaseDividerItemDecoration {
    protected int spanCount;
    protected int spacing;
    protected boolean includeEdge;

    private RecyclerView.Adapter adapter;

    public HomeCollectionDividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions outside the adapter's range, such as -1 for a view with no adapter position,
        // receive no offsets.
        int position = parent.getChildAdapterPosition(view); // item position
        if (position > -1 && position < adapter.getItemCount()) {
            // With one span, spacing 8 and 3 items, the left and right gaps are: item 0 gets 8 and
            // 4, item 1 gets 4 and 4, item 2 gets 4 and 8. An odd spacing loses 1 px per shared
            // gap to integer division.
            if (spanCount == 1) {
                if (position == 0) {
                    outRect.left = spacing;
                } else {
                    outRect.left = spacing / 2;
                }

                if (position == adapter.getItemCount() - 1) {
                    outRect.right = spacing;
                } else {
                    outRect.right = spacing / 2;
                }

                outRect.top = 0;
                outRect.bottom = spacing;

            } else {
                // With two spans, positions 0 and 1 get the full leading gap.
                if (position == 0 || position == 1) {
                    outRect.left = spacing;
                } else {
                    outRect.left = spacing / 2;
                }

                // The last position gets the full trailing gap. When the count is even, the one
                // before it does too: with 6 items that is 4 and 5, and with 5 items only 4.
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
