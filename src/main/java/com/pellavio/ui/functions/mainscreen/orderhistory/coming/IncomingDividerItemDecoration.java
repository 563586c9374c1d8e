package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import android.support.v7.widget.RecyclerView;

import com.pellavio.base.listview.divider.DividerItemDecoration;

/**
 * Spacing for lists that mix several row types (incoming orders of each service, videos): every
 * row gets the spacing, whatever its view type.
 */
public class IncomingDividerItemDecoration extends DividerItemDecoration {

    public IncomingDividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        super(adapter, spanCount, spacing, includeEdge);
    }

    @Override
    public boolean isNeedSpacing(int itemPosition) {
        return true;
    }
}
