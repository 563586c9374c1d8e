package com.pellavio.ui.dividers;

/**
 * Equal gaps between the columns and rows of a grid: the delivery screens' SpacingItemDecoration
 * under the name that these screens use.
 */
public class SpacingItemDecoration extends com.pellavio.deliverynow.common.dividers.SpacingItemDecoration {

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
