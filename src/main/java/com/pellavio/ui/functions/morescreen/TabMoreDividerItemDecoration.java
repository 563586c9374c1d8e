/*
 * Adds a top gap of spacing pixels above list rows that pass a spacing condition. By default the
 * condition is the isStartGroup flag of an ItemSection in the shared data list. Rows are read from
 * data by adapter position, so it must be the same list the adapter displays.
 */
package com.pellavio.ui.functions.morescreen;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.section.ItemSection;

import java.util.List;

public class TabMoreDividerItemDecoration extends BaseDividerItemDecoration {

    protected boolean includeEdge;
    protected int spacing;
    protected int spanCount;
    protected int differentCounter;
    protected ConditionSpacing conditionSpacing;
    private List<BaseRvViewModel> data;

    public TabMoreDividerItemDecoration(List<BaseRvViewModel> data, int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.data = data;

        // Default condition. setConditionSpacing can swap it, and setting null turns off all gaps.
        conditionSpacing = this::isNeedSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // getChildAdapterPosition returns -1 for a view with no adapter position; that case and
        // positions past the end of data keep whatever offsets outRect already holds.
        if (position > -1 && position < data.size()) {
            if (conditionSpacing != null && conditionSpacing.onConditionCheck(position)) {
                // Example: with spacing 16 a group-start row gets offsets 0, 16, 0, 0 for left,
                // top, right, bottom.
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = spacing * 1;  // top margin only for items that pass the spacing condition
                outRect.bottom = 0;
            }
        }
    }


    private boolean isNeedSpacing(int position) {
        // Rows that are not ItemSection instances never get a gap.
        return (data.get(position) instanceof ItemSection) && ((ItemSection) data.get(position)).isStartGroup;
    }

    @Override
    public void reset() {
        // Sets the inherited start position back to -1.
        this.startPositionOfNormalType = -1;
    }

    public void setConditionSpacing(ConditionSpacing conditionSpacing) {
        this.conditionSpacing = conditionSpacing;
    }

    @FunctionalInterface
    public interface ConditionSpacing {
        boolean onConditionCheck(int position);
    }
}
