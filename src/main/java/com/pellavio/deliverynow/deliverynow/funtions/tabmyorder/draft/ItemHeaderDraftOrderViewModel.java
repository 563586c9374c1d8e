/*
 * Header row data carrying the draft order count shown by ItemHeaderDraftOrderViewHolder. The
 * constructor sets view type TYPE_HEADER_DRAFT_ORDER, and the setter can change the count later
 * without touching that type.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class ItemHeaderDraftOrderViewModel extends BaseRvViewModel {
    private int totalDraftOrder;

    public int getTotalDraftOrder() {
        return totalDraftOrder;
    }

    public void setTotalDraftOrder(int totalDraftOrder) {
        this.totalDraftOrder = totalDraftOrder;
    }

    public ItemHeaderDraftOrderViewModel(int totalDraftOrder) {
        this.totalDraftOrder = totalDraftOrder;
        setViewType(DNRvViewHolderType.TYPE_HEADER_DRAFT_ORDER);
    }
}
