/*
 * Builds the row views for the category list: a plain title row for headers, and a checkable row
 * that forwards taps to the given listener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.choosecategory;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.views.itemchecked.CommonCheckedHolderFactory;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;

public class CategoryCheckedHolderFactory extends CommonCheckedHolderFactory<WrapperDnCategory> {

    public CategoryCheckedHolderFactory(Activity context, OnItemClickListener<WrapperDnCategory> onItemClickListener) {
        super(context, onItemClickListener);
    }

    // viewType 1 is a header row, 0 a checkable row
    @Override
    protected BaseItemViewHolder getItemCheckedHolder(ViewGroup parentView, int viewType, OnItemClickListener<WrapperDnCategory> onItemClickListener) {
        // Any viewType other than 0 or 1 yields null.
        return viewType == 1 ? new ItemHeaderCategoryHolder(parentView) :
                viewType == 0 ? new ItemCategoryCheckedHolder(parentView, onItemClickListener) : null;
    }
}
