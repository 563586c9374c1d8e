/*
 * Creates the row holders for the quick-order list, using ItemResHolder with false as its third
 * argument.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.browsequickorder;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.ItemResHolder;

public class QuickOrderHolderFactory extends BaseRvViewHolderFactory {
    public QuickOrderHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored, so every row type gets the same holder class.
        return new ItemResHolder(viewGroup, this, false);
    }
}
