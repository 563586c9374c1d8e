package com.pellavio.deliverynow.common.expanablelist.viewholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

/**
 * Marks holders used for group rows; a click on the row expands or collapses the group.
 */
public abstract class GroupViewHolder<D extends ItemViewType> extends BaseExpandableViewHolder<D> {

    public GroupViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }
}
