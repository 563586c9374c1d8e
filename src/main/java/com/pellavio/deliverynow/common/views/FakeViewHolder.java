package com.pellavio.deliverynow.common.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

/**
 * Empty placeholder row at the end of a list (view type 23), whose layout gives the space below
 * the last item; it binds no data.
 */
public class FakeViewHolder extends BaseItemViewHolder {

    public FakeViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void renderData(@NonNull ItemViewType data, int position) {
    }
}
