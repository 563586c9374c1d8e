/*
 * Creates the card holders for the home collection strip and inflates them with the layout id its
 * caller passes in. Only view type 1 gets a HomeCollectionBoxItemViewHolder; any other type gets
 * null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.collectionbox;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class HomeCollectionBoxItemViewFactory extends BaseRvViewHolderFactory {
   /**
    * This default is replaced by the constructor argument, so it never survives construction.
    */
   private int itemLayoutId = R.layout.dn_home_collection_item_layout;

    public HomeCollectionBoxItemViewFactory(FragmentActivity context,int itemLayoutId) {
        super(context);
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder baseRvViewHolder = null;
        if (viewType == 1) {
            baseRvViewHolder = new HomeCollectionBoxItemViewHolder(parent, itemLayoutId, this);
        }
        return baseRvViewHolder;
    }
}
