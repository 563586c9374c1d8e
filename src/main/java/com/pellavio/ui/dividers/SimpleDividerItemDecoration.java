package com.pellavio.ui.dividers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;

/**
 * Draws the given drawable as a line under each row of a vertical list, the drawable's own height
 * thick.
 */
public class SimpleDividerItemDecoration extends BaseDividerItemDecoration {

    private final Drawable divider;

    public SimpleDividerItemDecoration(Context context, @DrawableRes int dividerResId) {
        divider = ContextCompat.getDrawable(context, dividerResId);
    }

    private int getDividerHeight() {
        if (divider == null) {
            return 0;
        }
        // A shape without a size reports -1; such a line is one pixel thick.
        return Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, getDividerHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = getDividerHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }

    @Override
    public void reset() {
        startPositionOfNormalType = -1;
    }
}
