package com.pellavio.ui.dividers;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Spacing for lists and grids by view type: each view type that has props gets equal gaps between
 * its columns and rows, and at the edges when the props ask for them. Other view types get none.
 */
public class SCommonItemDecoration extends RecyclerView.ItemDecoration {

    private final SparseArray<ItemDecorationProps> propsMap;

    public SCommonItemDecoration(SparseArray<ItemDecorationProps> propsMap) {
        this.propsMap = propsMap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position < 0 || adapter == null || propsMap == null) {
            return;
        }
        int viewType = adapter.getItemViewType(position);
        ItemDecorationProps props = propsMap.get(viewType);
        if (props == null) {
            return;
        }

        // The index of the item among the run of items of its type that it belongs to.
        int firstOfType = position;
        while (firstOfType > 0 && adapter.getItemViewType(firstOfType - 1) == viewType) {
            firstOfType--;
        }
        int index = position - firstOfType;

        int spanCount = 1;
        int column = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            } else {
                column = index % spanCount;
            }
        }

        int h = props.horizontalSpace;
        int v = props.verticalSpace;
        if (props.hasHorizontalEdge) {
            outRect.left = h - column * h / spanCount;
            outRect.right = (column + 1) * h / spanCount;
        } else {
            outRect.left = column * h / spanCount;
            outRect.right = h - (column + 1) * h / spanCount;
        }
        boolean firstRow = index < spanCount;
        if (props.hasVerticalEdge) {
            outRect.top = firstRow ? v : 0;
            outRect.bottom = v;
        } else {
            outRect.top = firstRow ? 0 : v;
            outRect.bottom = 0;
        }
    }

    /**
     * The gaps of one view type, and whether the outer edges get a gap too.
     */
    public static class ItemDecorationProps {
        private final int horizontalSpace;
        private final int verticalSpace;
        private final boolean hasHorizontalEdge;
        private final boolean hasVerticalEdge;

        public ItemDecorationProps(int horizontalSpace, int verticalSpace, boolean hasHorizontalEdge, boolean hasVerticalEdge) {
            this.horizontalSpace = horizontalSpace;
            this.verticalSpace = verticalSpace;
            this.hasHorizontalEdge = hasHorizontalEdge;
            this.hasVerticalEdge = hasVerticalEdge;
        }
    }
}
