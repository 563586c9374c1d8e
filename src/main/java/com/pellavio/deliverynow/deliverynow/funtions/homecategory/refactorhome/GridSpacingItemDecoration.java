package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.deliverynow.common.dividers.SpacingItemDecoration;

/**
 * Even spacing between the cells of a grid that follows headerNum full-width headers; the
 * headers get no spacing.
 */
public class GridSpacingItemDecoration extends BaseDividerItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int headerNum;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int headerNum) {
        this.spanCount = Math.max(1, spanCount);
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerNum = headerNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerNum;
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        SpacingItemDecoration.setSpacing(outRect, position, spanCount, spacing, includeEdge);
    }

    @Override
    public void reset() {
        startPositionOfNormalType = -1;
    }
}
