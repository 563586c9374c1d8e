package com.pellavio.ui.functions.mainscreen.home.homediscovery.toolbar;

import android.support.v7.widget.RecyclerView;

import com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby.HomeNearByDividerItemDecoration;

/**
 * Spacing for the horizontal section list in the home toolbar: the same spacing as the home
 * feed's horizontal boxes (HomeNearByDividerItemDecoration).
 */
public class HomeToolbarDividerItemDecoration extends HomeNearByDividerItemDecoration {
    public HomeToolbarDividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        super(adapter, spanCount, spacing, includeEdge);
    }
}
