/*
 * Grid layout manager for the dish list; it only passes the context and span count to its base
 * class.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish;

import android.content.Context;

import com.pellavio.base.widget.GridLayoutManagerWithEventLayout;

public class CustomLayoutManager extends GridLayoutManagerWithEventLayout {
    public CustomLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
