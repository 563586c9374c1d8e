/*
 * Wraps one GroupOrder as list row data and sets its view type to TYPE_DRAFT_ORDER at
 * construction; it holds no other state.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

public class ItemDraftOrderViewModel extends BaseRvViewModel<GroupOrder> {
    public ItemDraftOrderViewModel(GroupOrder order) {
        setData(order);
        setViewType(DNRvViewHolderType.TYPE_DRAFT_ORDER);
    }
}
