package com.pellavio.deliverynow.deliverynow.funtions.homecategory.prefermerchantbox;

import android.support.v7.widget.RecyclerView;

import com.pellavio.base.listview.divider.DividerItemDecoration;

/**
 * Grid spacing for the preferred merchants box, whose rows are all merchants: every item gets
 * spacing, counted from the first one.
 */
public class HomePreferMerchantDividerItemDecoration extends DividerItemDecoration {

    public HomePreferMerchantDividerItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, boolean includeEdge) {
        super(adapter, spanCount, spacing, includeEdge);
        setConditionSpacing(position -> true);
    }
}
