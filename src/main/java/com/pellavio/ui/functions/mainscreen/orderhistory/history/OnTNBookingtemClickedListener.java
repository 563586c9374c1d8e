package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import com.pellavio.base.BaseViewListener;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.TNBookingViewModel;

/**
 * Told when the edit button of a table booking row is clicked.
 */
public interface OnTNBookingtemClickedListener extends BaseViewListener {

    void editItemBookingHistory(TNBookingViewModel model);
}
