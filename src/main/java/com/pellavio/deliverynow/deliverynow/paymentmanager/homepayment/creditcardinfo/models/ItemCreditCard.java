package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.models;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.CyberCard;

/**
 * Row of the card list: a card (view type 1) or the add-card button (61), with or without a divider under it.
 */
public class ItemCreditCard extends BaseRvViewModel<CyberCard> {

    private boolean showDivider;

    /** A card row (1) until the screen sets another type. */
    public ItemCreditCard() {
        setViewType(1);
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
