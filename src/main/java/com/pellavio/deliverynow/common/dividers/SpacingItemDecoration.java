package com.pellavio.deliverynow.common.dividers;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;

/**
 * Even spacing between the cells of a grid of spanCount columns; with includeEdge the outer
 * edges get the same spacing too.
 */
public class SpacingItemDecoration extends BaseDividerItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = Math.max(1, spanCount);
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        setSpacing(outRect, position, spanCount, spacing, includeEdge);
    }

    /**
     * Each column's left and right sum to one spacing (with edges) or split it between
     * neighbours (without), so all cells are the same width.
     */
    public static void setSpacing(Rect outRect, int position, int spanCount, int spacing, boolean includeEdge) {
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    @Override
    public void reset() {
        startPositionOfNormalType = -1;
    }
}
