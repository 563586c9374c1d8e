package com.pellavio.common.plugins.gallery.media;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;

/**
 * Grid spacing decoration that applies only to items passing the spacing condition and counts
 * columns from the first item of the adapter run that the item belongs to.
 */
public class GalleryDividerItemDecoration extends BaseDividerItemDecoration {

    protected int spacing;
    protected int spanCount;
    protected boolean includeEdge;
    protected int differentCounter;

    protected DividerItemDecoration.ConditionSpacing conditionSpacing;
    private RecyclerView.Adapter adapter;

    public GalleryDividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.adapter = adapter;
        this.conditionSpacing = this::isNeedSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Any position outside the adapter or failing the condition clears the anchor; the next
        // qualifying item sets it again to the first item of its own run.
        if (position <= -1 || position >= adapter.getItemCount() || conditionSpacing == null || !conditionSpacing.onConditionCheck(position)) {
            if (startPositionOfNormalType != -1) {
                startPositionOfNormalType = -1;
            }
            return;
        }

        int start = position;
        while (start > 0 && conditionSpacing.onConditionCheck(start - 1)) {
            start--;
        }
        if (startPositionOfNormalType != start) {
            startPositionOfNormalType = start;
            Log.i("positionOfItemGrid", "positionOfItemGrid = " + startPositionOfNormalType);
        }

        // Column math is relative to the first qualifying item. Example: anchor 3, position 7,
        // spanCount 3 gives relative 4 and column 1.
        position = position - startPositionOfNormalType;
        int column = position % spanCount; // item column
        // Left and right insets split the spacing so every column gets equal width. Example:
        // spacing 12, spanCount 3, column 1 gives left 8 and right 8.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;

        // only set top spacing if item top row
        outRect.top = position < spanCount ? spacing : 0;

        // item bottom
        outRect.bottom = spacing;
    }

    // only items of view type 1 get grid spacing
    public boolean isNeedSpacing(int position ){
        return  adapter.getItemViewType(position) == 1;
    }

    @Override
    public void reset() {
        startPositionOfNormalType = -1;
    }
}
