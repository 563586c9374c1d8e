/*
 * Creates the holders for the deal box list. View type 1, which DealOrderViewModel sets on itself,
 * becomes an ItemDealOrderHolder, and any other view type returns null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class DealOrderHolderFactory extends BaseRvViewHolderFactory {
    public DealOrderHolderFactory(FragmentActivity activity) {
        super(activity, true);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ItemDealOrderHolder(parent, this);
        }

        return null;
    }
}
