package com.pellavio.ui.functions.homescreen.more;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gap around every tile of the "more" menu grid: each tile gets the padding on all sides,
 * and the list's own padding completes the outer edge.
 */
public class MenuMoreItemDecoration extends RecyclerView.ItemDecoration {
    private final int padding;

    public MenuMoreItemDecoration(int padding, Context context) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(padding, padding, padding, padding);
    }
}
