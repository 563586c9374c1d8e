/*
 * Creates the row holders for the card check list. Every view type gets the same
 * ItemCreditCardHolder, inflated from partial_group_item_credit_card. Each holder receives this
 * factory and the listener given at construction.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.groupcreditcard;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.view.checklist.BaseCheckListFactory;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.R;

public class ItemCreditCardFactory extends BaseCheckListFactory {

    /**
     * Handed unchanged to every holder; GroupCreditCardPresenter passes itself here.
     */
    private OnItemRvClickedListener<ItemCheckListModel<CyberCard>> listener;

    public ItemCreditCardFactory(FragmentActivity activity, OnItemRvClickedListener<ItemCheckListModel<CyberCard>> listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {

        // viewType is not consulted, so all rows share one layout.
        return new ItemCreditCardHolder(parent, R.layout.partial_group_item_credit_card, this, this.listener);
    }
}
