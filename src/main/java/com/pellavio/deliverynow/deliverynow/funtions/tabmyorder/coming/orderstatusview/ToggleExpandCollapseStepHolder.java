/*
 * Holds a list row inflated from dn_item_toggle_expand_collapse_step and created by
 * InComingOrderHolderFactory. Both initView and renderData are empty, so the row binds no views,
 * reads nothing from its ItemToggleExpandCollapseStep and attaches no listeners.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.InComingOrderHolderFactory;

public class ToggleExpandCollapseStepHolder extends BaseRvViewHolder<ItemToggleExpandCollapseStep, BaseViewListener,
        InComingOrderHolderFactory> {
    public ToggleExpandCollapseStepHolder(ViewGroup parentView, InComingOrderHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_toggle_expand_collapse_step, holderFactory);
    }

    @Override
    protected void initView() {

    }

    /**
     * The item and position are ignored, so rebinding this row never changes it.
     */
    @Override
    protected void renderData(@NonNull ItemToggleExpandCollapseStep itemPreviousStep, int position) {

    }
}
