/*
 * Marks holders used for child rows of an expandable list; it adds nothing to the inflate-and-bind
 * behavior it inherits, so subclasses still supply initView and renderData.
 */
package com.pellavio.deliverynow.common.expanablelist.viewholder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public abstract class ChildViewHolder<D extends ItemViewType> extends BaseExpandableViewHolder<D> {

    public ChildViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }
}
