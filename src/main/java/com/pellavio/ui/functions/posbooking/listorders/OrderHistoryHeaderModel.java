package com.pellavio.ui.functions.posbooking.listorders;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.ui.functions.posbooking.model.POSHistoryOrder;

/**
 * One order in the list of the user's point-of-sale orders.
 */
public class OrderHistoryHeaderModel extends BaseRvViewModel<POSHistoryOrder> {
}
