package com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.posbooking.model.POSHistoryOrder;

/**
 * Wraps one POSHistoryOrder as an order history row with the self order view type.
 */
public class SelfOrderItemViewModel extends BaseRvViewModel<POSHistoryOrder> {

    public SelfOrderItemViewModel(POSHistoryOrder order) {
        this.setData(order);
    }

    @Override
    public int getViewType() {
        return OrderHistoryItemViewType.TYPE_SELF_ORDER;
    }
}
