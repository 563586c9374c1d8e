/*
 * Grid spacing for the review detail list that pads only the items accepted by the inherited
 * conditionSpacing check, giving each the same half spacing on all four sides so two neighbours
 * together make one full gap. It also records the first accepted position in
 * startPositionOfNormalType.
 */
package com.pellavio.ui.functions.post.review.detail;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.pellavio.common.base.divider.DividerItemDecoration;

public class ReviewDetailDividerItemDecoration extends DividerItemDecoration {

    public ReviewDetailDividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        super(adapter, spanCount, spacing, includeEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1), an index past the adapter's end, or a missing
        // condition leaves outRect untouched, so no space is added.
        if (position > -1 && position < this.adapter.getItemCount() && this.conditionSpacing != null
                && this.conditionSpacing.onConditionCheck(position)) {
            // remember where the first spaced item starts
            if (this.startPositionOfNormalType == -1) {
                this.startPositionOfNormalType = position;
                Log.i("positionOfItemGrid", "positionOfItemGrid = " + this.startPositionOfNormalType);
            }
            // Spacing 10 gives 5 on each side; spacing 1 or 0 still gives 1 because of the max.
            int halfSpacing = Math.max(this.spacing / 2, 1);
            outRect.left = halfSpacing;
            outRect.right = halfSpacing;
            outRect.top = halfSpacing;
            outRect.bottom = halfSpacing;
        }
    }
}
