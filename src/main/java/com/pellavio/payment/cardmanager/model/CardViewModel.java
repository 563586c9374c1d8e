/*
 * Wraps a card as a checkable list item whose view type, such as one of the two row constants
 * here, chooses its row layout.
 */
package com.pellavio.payment.cardmanager.model;

import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.model.CyberCard;

public class CardViewModel extends ItemCheckListModel<CyberCard> {
    public static final int MOREPAYMENTTYPE = 61;
    public static final int DESCCRIPTION_PAYMENT_TYPE = 62;

    public CardViewModel(CyberCard data, int viewType) {
        super(data);
        setViewType(viewType);
    }
}
