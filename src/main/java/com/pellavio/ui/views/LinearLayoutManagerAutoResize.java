package com.pellavio.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Linear layout manager that sizes the list to its rows, so a floating list (the upload manager)
 * grows with its items, but never beyond half of the screen height.
 */
public class LinearLayoutManagerAutoResize extends LinearLayoutManager {
    private final DisplayMetrics metrics;

    public LinearLayoutManagerAutoResize(Context context, int orientation, boolean reverseLayout, DisplayMetrics metrics) {
        super(context, orientation, reverseLayout);
        this.metrics = metrics;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int itemCount = state.getItemCount();
        if (itemCount == 0 || getOrientation() != VERTICAL) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = 0;
        int maxHeight = metrics != null ? metrics.heightPixels / 2 : Integer.MAX_VALUE;
        for (int i = 0; i < itemCount && height < maxHeight; i++) {
            try {
                View child = recycler.getViewForPosition(i);
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
                int childWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);
                height += child.getMeasuredHeight() + p.topMargin + p.bottomMargin;
                recycler.recycleView(child);
            } catch (IndexOutOfBoundsException e) {
                break;
            }
        }
        height = Math.min(height + getPaddingTop() + getPaddingBottom(), maxHeight);
        setMeasuredDimension(width, height);
    }
}
