/*
 * Adds group and child binding entry points to the item view holder for expandable lists. Both
 * forward to the same renderData, so a subclass gets only the position it was passed and cannot
 * tell a group bind from a child bind.
 */
package com.pellavio.deliverynow.common.expanablelist.viewholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public abstract class BaseExpandableViewHolder<D extends ItemViewType> extends BaseItemViewHolder<D> {

    public BaseExpandableViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    public void bindDataGroup(D data, int positionGroup) {
        renderData(data, positionGroup);
    }

    public void bindDataChild(D data, int positionChild) {
        renderData(data, positionChild);
    }
}
