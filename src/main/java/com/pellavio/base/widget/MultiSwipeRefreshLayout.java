package com.pellavio.base.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * SwipeRefreshLayout whose content is not its single child: pull to refresh starts only when none
 * of the swipeable children (given by id) can still scroll up. Without them the default check on
 * the direct child applies.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private View[] swipeableChildren;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ids of the views whose scroll position decides whether a pull may begin; ids not found
     * are left out.
     */
    public void setSwipeableChildren(final int... ids) {
        if (ids == null) {
            swipeableChildren = null;
            return;
        }
        swipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            swipeableChildren[i] = findViewById(ids[i]);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        if (swipeableChildren != null && swipeableChildren.length > 0) {
            for (View view : swipeableChildren) {
                if (view != null && view.isShown() && view.canScrollVertically(-1)) {
                    return true;
                }
            }
            return false;
        }
        // With no content child (child 0 is the refresh circle) the default check would read a
        // null target and crash on the first touch; nothing there can scroll up.
        return getChildCount() > 1 && super.canChildScrollUp();
    }
}
