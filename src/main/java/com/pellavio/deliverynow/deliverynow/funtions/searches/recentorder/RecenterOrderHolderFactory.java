/*
 * Builds rows for the recent-order list, and every view type gets an ItemResHolder for the
 * ItemResModel rows that RecentOrderPresenter creates.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.recentorder;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.ItemResHolder;

public class RecenterOrderHolderFactory extends BaseRvViewHolderFactory {
    public RecenterOrderHolderFactory(FragmentActivity activity) {
        super(activity);
    }
    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so any new row type would need a branch here.
        return new ItemResHolder(parent,this);
    }
}
