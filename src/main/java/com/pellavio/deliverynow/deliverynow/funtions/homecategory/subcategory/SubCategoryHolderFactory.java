/*
 * Builds the list holders for SubCategoryPresenter: view type 1 becomes an ItemSubCategoryHolder
 * that keeps this factory, and any other view type returns null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.subcategory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class SubCategoryHolderFactory extends BaseRvViewHolderFactory {
    public SubCategoryHolderFactory(FragmentActivity currentActivity) {
        super(currentActivity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {
        switch (viewType) {
            case 1:
                return new ItemSubCategoryHolder(parentView, this);

        }
        return null;
    }
}
