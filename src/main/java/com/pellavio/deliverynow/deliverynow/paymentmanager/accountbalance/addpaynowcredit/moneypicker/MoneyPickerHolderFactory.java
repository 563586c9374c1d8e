/*
 * Supplies the check-list base with MoneyPickerViewHolder rows. Its three constructors pass the
 * activity, the single-selection flag and the item layout straight to the base factory.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.moneypicker;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.view.checklist.BaseCheckListFactory;

public class MoneyPickerHolderFactory extends BaseCheckListFactory {

    public MoneyPickerHolderFactory(FragmentActivity context) {
        super(context);
    }

    public MoneyPickerHolderFactory(FragmentActivity context, boolean selectSingleItem) {
        super(context, selectSingleItem);
    }

    public MoneyPickerHolderFactory(FragmentActivity context, boolean selectSingleItem, int itemLayoutresource) {
        super(context, selectSingleItem, itemLayoutresource);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup context, int viewType) {
        // Every view type gets the same holder, built with its own fixed layout. Any layout given
        // to the factory constructor is not passed on here.
        return new MoneyPickerViewHolder(context, this);
    }
}
