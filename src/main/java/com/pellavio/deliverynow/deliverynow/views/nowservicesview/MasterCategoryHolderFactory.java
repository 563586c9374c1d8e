/*
 * Creates the holders for the category grid and hands each one the category click listener given
 * to the factory by the presenter.
 */
package com.pellavio.deliverynow.deliverynow.views.nowservicesview;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories.OnClickCategoryListener;

public class MasterCategoryHolderFactory extends BaseRvViewHolderFactory {
    private OnClickCategoryListener onClickCategoryListener;

    public MasterCategoryHolderFactory(FragmentActivity activity, OnClickCategoryListener onClickCategoryListener) {
        super(activity);
        this.onClickCategoryListener = onClickCategoryListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is ignored, so every row gets a MasterCategoryHolder.
        return new MasterCategoryHolder(viewGroup, this, onClickCategoryListener);
    }
}
