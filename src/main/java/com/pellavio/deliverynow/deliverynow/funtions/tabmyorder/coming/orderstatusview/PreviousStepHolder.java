/*
 * Shows a previous-step row in a recycler list by inflating the dn_item_previous_step layout
 * through the base holder, built by the incoming-order holder factory.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.InComingOrderHolderFactory;

public class PreviousStepHolder extends BaseRvViewHolder<ItemPreviousStep, BaseViewListener, InComingOrderHolderFactory> {



    public PreviousStepHolder(ViewGroup parentView, InComingOrderHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_previous_step, holderFactory);
    }

    @Override
    protected void initView() {

    }

    /**
     * Nothing is bound: the item holds no step data, so every row keeps the layout as inflated.
     */
    @Override
    protected void renderData(@NonNull ItemPreviousStep itemPreviousStep, int position) {

    }
}
