/*
 * Factory base for expandable lists that splits holder creation into separate group and child
 * methods, which subclasses implement for each viewType.
 */
package com.pellavio.deliverynow.common.expanablelist.viewholder;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;

public abstract class ExpandableViewHolderFactory extends BaseViewHolderFactory {

    public ExpandableViewHolderFactory(Activity activity) {
        super(activity);
    }

    public abstract GroupViewHolder createGroupViewHolder(ViewGroup viewGroup, int viewType);

    public abstract ChildViewHolder createChildViewHolder(ViewGroup viewGroup, int viewType);

    @Override
    public BaseItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The single-list creation entry point yields null for any viewType in this class.
        return null;
    }
}
