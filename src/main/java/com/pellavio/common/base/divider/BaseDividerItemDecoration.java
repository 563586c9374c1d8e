/*
 * Holds the adapter position where spaced grid items begin, with -1 meaning not yet known, and
 * makes subclasses supply reset to clear it.
 */
package com.pellavio.common.base.divider;

import android.support.v7.widget.RecyclerView;

public abstract class BaseDividerItemDecoration extends RecyclerView.ItemDecoration {

    protected int startPositionOfNormalType = -1;

    public void setStartPositionOfNormalType(int startPositionOfNormalType) {
        this.startPositionOfNormalType = startPositionOfNormalType;
    }

    public abstract void reset();
}
