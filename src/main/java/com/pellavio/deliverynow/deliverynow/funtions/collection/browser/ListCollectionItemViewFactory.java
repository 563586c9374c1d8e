/*
 * Creates the row holder for collection items in the grid.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.browser;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ListCollectionItemViewFactory extends BaseRvViewHolderFactory {

    public ListCollectionItemViewFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            // View type 1 is the value CollectionItemModel sets, and it inflates
            // dn_item_list_collection.
            case 1:
                return new ListCollectionItemViewHolder(parent, R.layout.dn_item_list_collection, this);

            default:
                break;
        }
        // Any other view type yields null, so only type 1 items can be shown through this factory.
        return null;
    }
}
