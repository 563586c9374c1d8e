/*
 * Adds grid spacing offsets to RecyclerView items that pass a spacing condition, which by default
 * is view type 0, and numbers columns from the first item of the unbroken run of passing items.
 * getItemOffsets walks back from the item to find where that run starts and stores it in the
 * inherited startPositionOfNormalType. It then splits the spacing across the columns. Positions
 * outside the adapter, or items that fail the condition, leave outRect as it is and reset the
 * stored start to -1.
 */
package com.pellavio.deliverynow.common.dividers;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;

/**
 * Adds grid spacing only to items that pass the spacing condition, counting columns from the first
 * item of the adapter run that the item belongs to.
 */
public class DividerItemDecoration extends BaseDividerItemDecoration {

    protected int spanCount;
    protected int spacing;
    protected boolean includeEdge;
    protected int differentCounter;
    protected RecyclerView.Adapter adapter;
    protected ConditionSpacing conditionSpacing;

    public DividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.adapter = adapter;
        // By default an item gets spacing only when the adapter reports view type 0 for it.
        this.conditionSpacing = this::isNeedSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        if (position <= -1 || position >= adapter.getItemCount()) {
            reset();
            return;
        }

        if (conditionSpacing == null || !conditionSpacing.onConditionCheck(position)) {
            reset();
            return;
        }

        int start = position;
        // Steps back while the previous item also passes, so start ends at the first item of this
        // item's run; for example, a header at 0 and type-0 items from 1 give start 1.
        while (start > 0 && conditionSpacing.onConditionCheck(start - 1)) {
            start--;
        }
        if (startPositionOfNormalType != start) {
            startPositionOfNormalType = start;
            Log.i("positionOfItemGrid", "positionOfItemGrid = " + startPositionOfNormalType);
        }

        // The position becomes the index inside the run, so the columns line up even when other
        // item types come before it.
        position = position - startPositionOfNormalType;

        int column = position % spanCount;

        // The insets spread the spacing evenly across the columns; with spanCount 3 and spacing
        // 30, columns 0, 1 and 2 get left/right of 30/10, 20/20 and 10/30.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;

        outRect.top = (position > 1) ? 0 : spacing;
        outRect.bottom = spacing;
    }

    public boolean isNeedSpacing(int position) {
        return adapter.getItemViewType(position) == 0;
    }

    @Override
    public void reset() {
        startPositionOfNormalType = -1;
    }

    /**
     * Passing null makes every item fail the check, so no item gets spacing.
     */
    public void setConditionSpacing(ConditionSpacing conditionSpacing) {
        this.conditionSpacing = conditionSpacing;
    }

    @FunctionalInterface
    public interface ConditionSpacing {
        boolean onConditionCheck(int position);
    }
}
