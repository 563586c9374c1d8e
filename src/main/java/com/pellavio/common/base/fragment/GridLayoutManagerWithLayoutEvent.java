/*
 * A GridLayoutManager that reports each finished layout pass to an optional listener. It passes
 * along the RecyclerView state after the normal layout completion has run.
 */
package com.pellavio.common.base.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class GridLayoutManagerWithLayoutEvent extends GridLayoutManager {
    /**
     * Optional and package-private; when it is null, onLayoutCompleted behaves exactly like the
     * parent class.
     */
    LayoutFinishEvent layoutFinishEvent;

    public void setLayoutFinishEvent(LayoutFinishEvent layoutFinishEvent) {
        this.layoutFinishEvent = layoutFinishEvent;
    }

    public GridLayoutManagerWithLayoutEvent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public GridLayoutManagerWithLayoutEvent(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagerWithLayoutEvent(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // The parent finishes first, so the listener sees a completed layout.
        super.onLayoutCompleted(state);

        if (layoutFinishEvent != null) {
            layoutFinishEvent.onLayoutFinish(state);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface LayoutFinishEvent {
        void onLayoutFinish(RecyclerView.State state);
    }
}
