package com.pellavio.ui.functions.mainscreen.orderhistory;

/**
 * The order history tab as its coming-orders list sees it.
 */
public interface IUserOrderHistoryPresenter {

    /**
     * The first load of coming orders found none.
     */
    void onFirstLoadCommingEmpty();
}
