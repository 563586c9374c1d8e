package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.listview.divider.DividerItemDecoration;

/**
 * Spacing of a one-column card list (incoming orders, videos): every card row gets the spacing
 * around it as in a grid, headers and footers (view types other than the cards') get none.
 */
public class IncomingDividerItemDecoration extends DividerItemDecoration {

    public IncomingDividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        super(adapter, Math.max(1, spanCount), spacing, includeEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (spacing <= 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }
}
