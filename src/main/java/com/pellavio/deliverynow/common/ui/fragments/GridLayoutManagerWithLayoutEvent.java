/*
 * A GridLayoutManager that tells an optional listener each time a layout pass has finished, and
 * lets callers switch vertical scrolling off. The listener runs after the superclass has finished
 * its own onLayoutCompleted work, so it sees the completed layout state. The listener interface is
 * package-private, so only code in this package can implement it.
 */
package com.pellavio.deliverynow.common.ui.fragments;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class GridLayoutManagerWithLayoutEvent extends GridLayoutManager {
    public GridLayoutManagerWithLayoutEvent(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagerWithLayoutEvent(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public GridLayoutManagerWithLayoutEvent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    LayoutFinishEvent layoutFinishEvent;
    interface LayoutFinishEvent {
        void onLayoutFinish(RecyclerView.State state);
    }

    public void setLayoutFinishEvent(LayoutFinishEvent layoutFinishEvent) {
        this.layoutFinishEvent = layoutFinishEvent;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if(this.layoutFinishEvent != null) {
            this.layoutFinishEvent.onLayoutFinish(state);
        }
    }

    private boolean isScrollEnabled = true;

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling is allowed only when the flag is on and the grid itself scrolls
        // vertically; turning the flag off blocks it even for a vertical grid.
        return isScrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }
}
