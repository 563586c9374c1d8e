/*
 * Holder factory for the root-category grid. Every view type gets an ItemRootCategoryHolder built
 * from the same layout, and the cell width and listener are fixed when the factory is constructed.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;

public class RootCategoryHolderFactory extends BaseViewHolderFactory {
    /**
     * Copied once at construction, so a later change to the caller's width does not reach the
     * holders this factory creates.
     */
    private int widthItem;
    private OnClickCategoryListener onClickCategoryListener;

    public RootCategoryHolderFactory(Activity activity, int widthItem, OnClickCategoryListener listener) {
        super(activity);
        this.widthItem = widthItem;
        this.onClickCategoryListener = listener;
    }

    @Override
    public BaseItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the root-category layout.
        return new ItemRootCategoryHolder(parent, R.layout.dn_item_root_category_view, widthItem, onClickCategoryListener);
    }
}
