/*
 * Adds grid spacing around the items of one view type in a RecyclerView whose adapter mixes
 * several view types. For each item, it counts the item's place from the first item of the same
 * type in the adapter's data, then uses that count to find the column and split the spacing. By
 * default only items of view type 0 get offsets, through isNeedSpacing wrapped in
 * conditionSpacing; a subclass can change this by overriding isNeedSpacing.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.deliverynow.common.adapters.BaseAdapter;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class MultiTypeDividerItemDecoration extends BaseDividerItemDecoration {

    protected BaseAdapter adapter;
    /**
     * The adapter's data list, taken once when the decoration is built; it is scanned to find
     * where each view type starts.
     */
    private ArrayList<ItemViewType> tempData;

    protected int spanCount;
    protected int spacing;
    protected boolean includeEdge;
    protected ConditionSpacing conditionSpacing;

    @FunctionalInterface
    public interface ConditionSpacing {
        boolean onConditionCheck(int position);
    }

    public MultiTypeDividerItemDecoration(BaseAdapter adapter, int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.adapter = adapter;
        this.conditionSpacing = new ConditionSpacing() {
            @Override
            public boolean onConditionCheck(int position) {
                return isNeedSpacing(position);
            }
        };

        tempData = adapter.getData();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Items not yet bound to an adapter position, items out of range, and items that fail the
        // spacing condition get no offsets set here.
        if (position > -1 && position < adapter.getItemCount() && conditionSpacing != null && conditionSpacing.onConditionCheck(position)) {
            int realPosition = getRealPosition(position, adapter.getItemViewType(position));
            // With spanCount 2 and spacing 16, realPosition 3 falls in column 1, giving left 16 -
            // 1*16/2 = 8 and right 2*16/2 = 16; column 0 gets left 16 and right 8. The left and
            // right offsets of neighbouring columns add up to spacing.
            int column = realPosition % spanCount; // item column
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (includeEdge) {
                // With includeEdge set, only realPosition 0 and 1 get top spacing; every item gets
                // bottom spacing.
                outRect.top = realPosition <= 1 ? spacing : 0;
            } else {
                outRect.top = 0;
            }
            outRect.bottom = spacing;
        }
    }

    @Override
    public void reset() {
        startPositionOfNormalType = -1;
    }

    public boolean isNeedSpacing (int position) {
        return adapter.getItemViewType(position) == 0;
    }

    private int getRealPosition(int currentPosition, int itemType) {
        // If no item of this type is found, the start index is -1, which makes realPosition equal
        // to currentPosition + 1.
        return currentPosition - getIndexStartByItemType(tempData, itemType);
    }

    private int getIndexStartByItemType(ArrayList<ItemViewType> data, int itemType) {
        if (!ValidUtil.isListEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getItemViewType() == itemType)
                    return i;
            }
        }
        return -1;
    }
}
