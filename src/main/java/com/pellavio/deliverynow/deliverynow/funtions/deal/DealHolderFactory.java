/*
 * Creates the deal list's rows: each is a DealViewHolder given this factory and the deal type
 * fixed when the factory was built.
 */
package com.pellavio.deliverynow.deliverynow.funtions.deal;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal.DealType;

public class DealHolderFactory extends BaseRvViewHolderFactory {
    private DealType dealType;

    public DealHolderFactory(FragmentActivity activity, DealType dealType) {
        super(activity);
        this.dealType = dealType;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {
        // viewType is not read, so every row is the same kind.
        return new DealViewHolder(parentView, this, dealType);
    }
}
