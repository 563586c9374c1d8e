package com.pellavio.base.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A GridLayoutManager that reports each finished layout pass to an optional callback, and whose
 * vertical scrolling can be turned off.
 */
public class GridLayoutManagerWithEventLayout extends GridLayoutManager {

    /**
     * Told when a layout pass is done, with the children already laid out.
     */
    public interface LayoutFinishEvent {
        void onLayoutFinish(RecyclerView.State state);
    }

    private LayoutFinishEvent layoutFinishEvent;
    private boolean isScrollEnabled = true;

    public GridLayoutManagerWithEventLayout(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagerWithEventLayout(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public GridLayoutManagerWithEventLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setLayoutFinishEvent(LayoutFinishEvent layoutFinishEvent) {
        this.layoutFinishEvent = layoutFinishEvent;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (layoutFinishEvent != null) {
            layoutFinishEvent.onLayoutFinish(state);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }
}
