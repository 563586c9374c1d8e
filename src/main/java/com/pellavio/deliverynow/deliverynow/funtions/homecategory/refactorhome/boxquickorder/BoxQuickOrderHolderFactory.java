/*
 * Creates the holders for the quick-order box. Every view type gets a BoxQuickOrderHolder, which
 * is handed this factory.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxquickorder;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class BoxQuickOrderHolderFactory extends BaseRvViewHolderFactory {
    public BoxQuickOrderHolderFactory(FragmentActivity activity) {
        super(activity, true);
    }

    @Override
    public BaseRvViewHolder createViewHolder(final ViewGroup viewGroup, final int type) {
        // The type argument is ignored, so all items in this list share one card layout.
        return new BoxQuickOrderHolder(viewGroup, this);
    }
}
