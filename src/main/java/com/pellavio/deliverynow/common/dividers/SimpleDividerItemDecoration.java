package com.pellavio.deliverynow.common.dividers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;

/**
 * Draws the given drawable as a line under every row of a vertical list, as tall as the
 * drawable's own height (1px when it has none).
 */
public class SimpleDividerItemDecoration extends BaseDividerItemDecoration {

    private Drawable divider;

    public SimpleDividerItemDecoration(Context context, int dividerId) {
        divider = context != null ? ContextCompat.getDrawable(context, dividerId) : null;
    }

    private int getDividerHeight() {
        return divider != null && divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (divider != null) {
            outRect.bottom = getDividerHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + getDividerHeight());
            divider.draw(c);
        }
    }

    @Override
    public void reset() {
        startPositionOfNormalType = -1;
    }
}
