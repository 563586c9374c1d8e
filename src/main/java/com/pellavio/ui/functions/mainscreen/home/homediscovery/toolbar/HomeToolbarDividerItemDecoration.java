package com.pellavio.ui.functions.mainscreen.home.homediscovery.toolbar;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.base.listview.divider.DividerItemDecoration;

/**
 * Spacing for the horizontal section list in the home toolbar: a gap after each item, and before the first one when includeEdge is set.
 */
public class HomeToolbarDividerItemDecoration extends DividerItemDecoration {

    public HomeToolbarDividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        super(adapter, spanCount, spacing, includeEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed report -1 and get no offset.
        if (position > -1 && position < adapter.getItemCount()) {
            outRect.left = position == 0 && includeEdge ? spacing : 0;
            outRect.right = spacing;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
