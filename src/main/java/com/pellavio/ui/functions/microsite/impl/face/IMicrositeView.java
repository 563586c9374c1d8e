/*
 * Contract for the view side of the microsite: it gives access to the RecyclerView, refreshes the
 * list whole, by flag, or by tag and item, toggles the global order and booking controls, and
 * enables or disables the main UI.
 */
package com.pellavio.ui.functions.microsite.impl.face;

import android.support.v7.widget.RecyclerView;

import com.pellavio.ui.functions.microsite.WrapperOrderAndBooking;

public interface IMicrositeView {
    public RecyclerView getRecyclerView();

    void notifyData();

    void notifyData(final int flag);

    void notifyData(String tag, String itemTake, int flag);

    void setOrderButton();

    void onGetOrderDeliveryAndBookingComing(WrapperOrderAndBooking wrapperOrderAndBooking);

    void requestFinish();

    void showOrderGlobal(boolean isShow);

    void showBookingGlobal(boolean isShow);

    void invalidateOptionsMenu();

    void enableMainUI(boolean isEnable);

    void redirectOrder();

    int getActionBarHeight();
}
