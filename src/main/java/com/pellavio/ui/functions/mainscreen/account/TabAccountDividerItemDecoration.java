/*
 * Item decoration that adds top spacing above chosen RecyclerView rows and zeroes their other
 * sides. The constructor routes the spacing condition to isNeedSpacing, which returns false here,
 * so a subclass that overrides it decides which positions get the gap.
 */
package com.pellavio.ui.functions.mainscreen.account;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;

public class TabAccountDividerItemDecoration extends BaseDividerItemDecoration {
    protected boolean includeEdge;
    protected int spanCount;
    protected int spacing;
    protected DividerItemDecoration.ConditionSpacing conditionSpacing;

    public TabAccountDividerItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.conditionSpacing = this::isNeedSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows with no adapter position (-1) are skipped, and when the condition is false outRect
        // is left as it was passed in.
        if(position > -1 && conditionSpacing != null) {
            if(conditionSpacing.onConditionCheck(position)){
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = spacing*1;
                outRect.bottom = 0;
            }
        }
    }

    protected boolean isNeedSpacing(int position){
        return false;
    }

    @Override
    public void reset() {
        // Sets the inherited start position back to -1.
        startPositionOfNormalType = -1;
    }
}
