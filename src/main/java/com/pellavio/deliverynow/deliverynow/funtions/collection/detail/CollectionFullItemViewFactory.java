/*
 * Item factory for the full view: it keeps the list factory's setup but builds every row, whatever
 * its view type, as a CollectionItemFullViewHolder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.detail;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class CollectionFullItemViewFactory extends CollectionListItemViewFactory {

    public CollectionFullItemViewFactory(FragmentActivity activity, ICollectionDetail collectionDetail) {
        super(activity, collectionDetail);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new CollectionItemFullViewHolder(parent, this);
    }

}
