package com.pellavio.ui.functions.collection.detailcollection;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.pellavio.common.base.divider.DividerItemDecoration;

/**
 * Spacing for the grid part of the collection detail list. Only items accepted by the spacing
 * condition get offsets.
 */
public class SpacingItemDetailCollectionDecoration extends DividerItemDecoration {

    public SpacingItemDetailCollectionDecoration(RecyclerView.Adapter adapter
            , int spanCount, int spacing, boolean includeEdge) {
        super(adapter, spanCount, spacing, includeEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        // Skips views with no adapter position, which is reported as -1 (for example during
        // removal), and positions past the end.
        if (position > -1 && position < adapter.getItemCount()) {
            if (conditionSpacing != null
                    && conditionSpacing.onConditionCheck(position)) {
                // The first position in the adapter that passes the condition is remembered as the
                // grid's start, and grid positions are counted from it. It is never reset here, so
                // it is wrong if items before the grid change.
                if (startPositionOfNormalType == -1 || position < startPositionOfNormalType) {
                    int first = 0;
                    while (!conditionSpacing.onConditionCheck(first)) {
                        first++;
                    }
                    startPositionOfNormalType = first;
                    Log.i("positionOfItemGrid", "positionOfItemGrid = " + startPositionOfNormalType);
                }

                int realPositionInGrid = position - startPositionOfNormalType;
                int column = realPositionInGrid % spanCount;
                // Only grid indexes 0 and 1 get top spacing, which matches the first row only when
                // spanCount is 2.
                if(realPositionInGrid > 1) {
                    outRect.top = 0;
                } else {
                    outRect.top = spacing;
                }
                // Splits the spacing between columns so every cell gets equal width. With spacing
                // 12 and spanCount 2, column 0 gets left 12 and right 6, and column 1 gets left 6
                // and right 12.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                outRect.bottom = spacing;
            }
        }
    }
}
