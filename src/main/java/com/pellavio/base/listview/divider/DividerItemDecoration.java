/*
 * Adds grid spacing around RecyclerView items that pass a spacing condition, which by default
 * means items whose adapter view type is 1. The spacing is split across the columns of each row.
 * The latched origin lives in startPositionOfNormalType, and reset() clears it.
 */
package com.pellavio.base.listview.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class DividerItemDecoration extends BaseDividerItemDecoration {
    protected int spanCount;
    protected int spacing;
    protected boolean includeEdge;
    protected RecyclerView.Adapter adapter;
    protected int differentCounter;
    protected ConditionSpacing conditionSpacing;


    public DividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.adapter = adapter;
        // This is the default condition; setConditionSpacing replaces it, and a null condition
        // turns spacing off for every item.
        conditionSpacing = DividerItemDecoration.this::isNeedSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position
        // Positions outside the adapter, such as the -1 RecyclerView reports for a view with no
        // adapter position, get no offsets.
        if (position > -1 && position < adapter.getItemCount()){
            if (conditionSpacing != null && conditionSpacing.onConditionCheck(position)) {
                // The first matching position in the adapter is latched as the grid origin, so columns
                // are counted from it, not from adapter position 0.
                if(startPositionOfNormalType == -1 || position < startPositionOfNormalType){
                    int first = 0;
                    // The scan stops at or before position, because position itself passed the
                    // check.
                    while (!conditionSpacing.onConditionCheck(first)) {
                        first++;
                    }
                    startPositionOfNormalType = first;
                    Log.i("positionOfItemGrid", "positionOfItemGrid = " + startPositionOfNormalType);

                }
                // The origin is the first matching position, so this stays non-negative.
                position = position - startPositionOfNormalType;
                int column = position % spanCount; // item column

                // With integer math, spacing 12 and spanCount 3, column 0 gets left 12 and right
                // 4, column 1 gets 8 and 8, and column 2 gets 4 and 12.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first spanCount positions counted from the origin get top spacing;
                // every row gets bottom spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = spacing; // item bottom
            }
        }

    }

    public boolean isNeedSpacing(int itemPosition) {
        return adapter.getItemViewType(itemPosition) == 1;
    }

    @Override
    public void reset() {
        // Call this after the first matching item moves to a later position, because the scan
        // above only reruns for smaller positions.
        startPositionOfNormalType = -1;
    }

    public void setConditionSpacing(ConditionSpacing conditionSpacing) {
        this.conditionSpacing = conditionSpacing;
    }

    @FunctionalInterface
    public interface ConditionSpacing {
       boolean onConditionCheck(int position);
    }
}
