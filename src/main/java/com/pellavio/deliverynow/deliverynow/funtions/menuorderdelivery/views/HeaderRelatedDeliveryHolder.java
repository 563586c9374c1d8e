package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

/**
 * Title row above the related places of a menu (view type 22); its text is in the layout.
 */
public class HeaderRelatedDeliveryHolder extends BaseItemViewHolder<ItemViewType> {

    public HeaderRelatedDeliveryHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void renderData(@NonNull ItemViewType data, int position) {
    }
}
