/*
 * Abstract base for RecyclerView spacing decorations that keeps a start position, with -1 meaning
 * unset, which subclasses clear through reset().
 */
package com.pellavio.base.listview.divider;

import android.support.v7.widget.RecyclerView;

public abstract class BaseDividerItemDecoration extends RecyclerView.ItemDecoration {
    protected int startPositionOfNormalType = -1;

    public void setStartPositionOfNormalType(int startPositionOfNormalType) {
        this.startPositionOfNormalType = startPositionOfNormalType;
    }

    public abstract void reset();
}
