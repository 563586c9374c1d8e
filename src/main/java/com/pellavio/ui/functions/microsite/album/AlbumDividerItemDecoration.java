/*
 * Adds grid spacing around the photo cells of a RecyclerView. It works out each cell's column from
 * its distance to the first qualifying position. By default a position qualifies when the adapter
 * reports VIEW_TYPE_PHOTO_ITEM, and setConditionSpacing can replace that check. Left and right
 * insets are split so that adjacent columns always sum to one spacing, and only the first row gets
 * a top inset. reset() clears both the cached grid origin and the first-row flag.
 */
package com.pellavio.ui.functions.microsite.album;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;

public class AlbumDividerItemDecoration extends BaseDividerItemDecoration {
    protected int spanCount;
    protected int spacing;
    protected boolean includeEdge;
    private RecyclerView.Adapter adapter;

    protected DividerItemDecoration.ConditionSpacing conditionSpacing;
    protected int differentCounter;
    /**
     * Stays true, giving every qualifying cell a top inset, until position spanCount - 1 passes
     * through getItemOffsets.
     */
    private boolean firstLine = true;

    public AlbumDividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;

        this.adapter = adapter;
        this.conditionSpacing = this::isNeedSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        if (position > -1
                && position < adapter.getItemCount()
                && conditionSpacing != null
                && conditionSpacing.onConditionCheck(position)) {

            // The first qualifying position in the adapter becomes the grid origin until reset()
            // clears it; reset is needed when the data changes.
            if (startPositionOfNormalType == -1 || position < startPositionOfNormalType) {
                int first = 0;
                // The scan from position 0 always stops no later than the current position,
                // because that position has just passed the same check.
                while (!conditionSpacing.onConditionCheck(first)) {
                    first++;
                }
                startPositionOfNormalType = first;
                Log.i("positionOfItemGrid", "positionOfItemGrid = " + startPositionOfNormalType);
            }
            int realPosition = position - startPositionOfNormalType;
            int column = realPosition % spanCount; // item column

            // Example: spanCount 3 and spacing 12 give column 0 left 12 and right 4, column 1 left
            // 8 and right 8, and column 2 left 4 and right 12. Each pair of neighbours therefore
            // sums to 12, like the outer edges.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            // Add top margin only for the first row to avoid double space between items
            outRect.bottom = spacing;
            if (firstLine) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
        // Compares the raw adapter position, not realPosition, and runs for every position,
        // qualifying or not. With spanCount 3 the flag drops once position 2 is laid out.
        if (position == spanCount - 1) {
            firstLine = false;
        }
    }

    private boolean isNeedSpacing(int position) {
        int viewType = adapter.getItemViewType(position);
        if (viewType == AlbumRestaurantFactory.VIEW_TYPE_PHOTO_ITEM) {
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        startPositionOfNormalType = -1;
        firstLine = true;
    }

    /**
     * Replaces the default photo-type check. Passing null turns spacing off for every position,
     * because getItemOffsets then skips its whole branch.
     */
    public void setConditionSpacing(DividerItemDecoration.ConditionSpacing conditionSpacing) {
        this.conditionSpacing = conditionSpacing;
    }

    @FunctionalInterface
    public interface ConditionSpacing {
        boolean onConditionCheck(int position);
    }
}
