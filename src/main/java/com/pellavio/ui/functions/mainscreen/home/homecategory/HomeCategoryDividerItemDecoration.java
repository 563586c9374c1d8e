/*
 * Computes the spacing around each cell in the home category grid, and centres a last row that is
 * not full. Each call finds the item's column from its adapter position and spanCount. It then
 * picks a rule from the item count modulo the listener's real column count: a single leftover
 * item, a pair of leftover items, a grid of exactly two or four items, or an even split for every
 * other case. For every in-range position the top offset is 0 and the bottom offset is half the
 * spacing. The setters and setListener change values that are read on the next layout pass.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;

public class HomeCategoryDividerItemDecoration extends BaseDividerItemDecoration {
    protected int spanCount;
    protected int spacing;
    protected boolean includeEdge;
    protected int differentCounter;
    protected DividerItemDecorationListener listener;
    private RecyclerView.Adapter adapter;

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public HomeCategoryDividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge, DividerItemDecorationListener listener) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.adapter = adapter;
        this.listener = listener;
    }

    /**
     * True only for view type 1, the only type the category factory builds a holder for.
     */
    public boolean isNeedSpacing(int position) {
        return adapter.getItemViewType(position) == 1;
    }

    @Override
    public void reset() {
        startPositionOfNormalType = -1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // getChildAdapterPosition returns -1 (NO_POSITION) for a view that has no adapter
        // position, and the range check below leaves outRect untouched for such views.
        int position = parent.getChildAdapterPosition(view); // item position
        int column = (position) % spanCount; // item column

        // Number of items on the last, partly filled row, counted with the listener's column count
        // rather than spanCount; for example, 7 items over 3 columns gives 1.
        int modulo = adapter.getItemCount() % listener.getRealNumberColumn();
        if (position > -1 && position < adapter.getItemCount()) {
            if (modulo == 1) {
                if (position == adapter.getItemCount() - 1) {
                    // The single item left on the last row gets the full spacing on both sides.
                    outRect.left = spacing;
                    outRect.right = spacing;
                    if (position < spanCount) {
                    }
                    outRect.top = 0;
                    outRect.bottom = spacing / 2;
                } else {
                    // Even split: with spacing 12 and spanCount 3, column 0 gets left 12 and right
                    // 4, column 1 gets 8 and 8, and column 2 gets 4 and 12, so every cell loses
                    // the same 16 pixels of width.
                    outRect.left = spacing - column * spacing / spanCount;
                    outRect.right = (column + 1) * spacing / spanCount;
                    if (position < spanCount) {
                    }
                    outRect.top = 0;
                    outRect.bottom = spacing / 2;
                }
            } else if (modulo == 2) {
                // Each item of a two-item last row is pushed in from its outer edge by the spacing
                // plus the item width divided by the real column count, which draws the pair
                // toward the centre; their inner sides get half the spacing.
                int modify = spacing + listener.getItemWidth(position) / listener.getRealNumberColumn();
                if (position == adapter.getItemCount() - 2) {
                    outRect.left = modify;
                    outRect.right = spacing / 2;
                    if (position < spanCount) {
                    }
                    outRect.top = 0;
                    outRect.bottom = spacing / 2;
                } else if (position == adapter.getItemCount() - 1) {
                    outRect.left = spacing / 2;
                    outRect.right = modify;
                    if (position < spanCount) {
                    }
                    outRect.top = 0;
                    outRect.bottom = spacing / 2;
                } else {
                    outRect.left = spacing - column * spacing / spanCount;
                    outRect.right = (column + 1) * spacing / spanCount;
                    if (position < spanCount) {
                    }
                    outRect.top = 0;
                    outRect.bottom = spacing / 2;
                }
            } else if (adapter.getItemCount() == 2 || adapter.getItemCount() == 4) {
                // Doubled spacing for grids of exactly two or four items. For example, with
                // spacing 12 and spanCount 2, an odd position in column 1 gets left (24 - 6) - 12
                // = 6 and right 24, and an even position in column 0 gets left 24 + 6 = 30 and
                // right 6.
                int newSpacing = spacing * 2;
                if (position % 2 == 1) {
                    int modify = (newSpacing - column * spacing / spanCount) - (column + 1) * spacing / spanCount;
                    outRect.left = modify;
                    outRect.right = (column + 1) * newSpacing / spanCount;
                    if (position < spanCount) {
                    }
                    outRect.top = 0;
                    outRect.bottom = spacing / 2;
                } else {
                    int modify = (newSpacing - column * newSpacing / spanCount) + (column + 1) * spacing / spanCount;
                    outRect.left = modify;
                    outRect.right = (column + 1) * spacing / spanCount;
                    if (position < spanCount) {
                    }
                    outRect.top = 0;
                    outRect.bottom = spacing / 2;
                }
            } else {
                // Even split for a last row with no one-item or two-item remainder, when the count
                // is neither 2 nor 4.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                }
                outRect.top = 0;
                outRect.bottom = spacing / 2;
            }
        }


    }

    public void setListener(DividerItemDecorationListener listener) {
        this.listener = listener;
    }

    /**
     * Supplies the column count used for the remainder check, and an item width used only for the
     * two-item last row.
     */
    public interface DividerItemDecorationListener {
        int getRealNumberColumn();

        int getItemWidth(int viewType);
    }
}
