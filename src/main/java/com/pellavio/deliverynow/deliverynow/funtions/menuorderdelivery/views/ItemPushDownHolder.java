/*
 * A push-down row holder that only inflates the layout it is given; its setup and bind steps do
 * nothing.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.views;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public class ItemPushDownHolder extends BaseItemViewHolder<ItemViewType> {
    /**
     * The constructor stores these values, but the empty initView and renderData never read them.
     */
    private ViewGroup parentView;
    private Context context;
    private int resId;

    public ItemPushDownHolder(Context context, ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
        this.context = context;
        this.parentView = parentView;
        this.resId = resId;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull ItemViewType data, int position) {
    }
}
