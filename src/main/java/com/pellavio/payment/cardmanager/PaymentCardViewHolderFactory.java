/*
 * Maps the list's view types to view holders: card rows, the add-more row and a description row.
 * The select-mode flag passed to the constructor is handed, negated, to the card and add-more
 * holders, and isSelectMode exposes it.
 */
package com.pellavio.payment.cardmanager;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.view.checklist.BaseCheckListFactory;
import com.pellavio.payment.R;
import com.pellavio.payment.cardmanager.model.CardViewModel;
import com.pellavio.payment.cardmanager.viewholder.AddMoreItemViewHolder;
import com.pellavio.payment.cardmanager.viewholder.DescriptionPaymentCCardViewHolder;
import com.pellavio.payment.cardmanager.viewholder.PaymentCardItemViewHolder;

public class PaymentCardViewHolderFactory extends BaseCheckListFactory {

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private boolean isSelectMode = false;

    public PaymentCardViewHolderFactory(FragmentActivity activity, boolean isSelectMode) {
        super(activity);
        this.isSelectMode = isSelectMode;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the three cases below.
        BaseRvViewHolder holder = null;
        switch (viewType) {
            // Type 1 is a card row, the same value PaymentCardManagerActivity checks before
            // treating a tap as a card choice.
            case 1:
                holder = new PaymentCardItemViewHolder(parent, R.layout.simple_item_with_icon_text_more_layout, this, !isSelectMode);
                break;
            case CardViewModel.MOREPAYMENTTYPE:
                holder = new AddMoreItemViewHolder(parent, R.layout.ccard_add_more_item_layout, this, !isSelectMode);
                break;
            case CardViewModel.DESCCRIPTION_PAYMENT_TYPE:
                // The description holder is the only one that does not receive the select-mode
                // flag.
                holder = new DescriptionPaymentCCardViewHolder(parent, R.layout.ccard_item_description_payment_layout, this);
                break;
        }
        return holder;
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }
}
