package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import com.pellavio.deliverynow.common.models.Order;

import java.util.Date;

/**
 * The order history list as its header and its per-service presenters see it.
 */
public interface IOrderHistoryPresenter {

    void onFilterChanged(int type);

    void onDateRangeChanged(Date from, Date to);

    void onReloadData();

    void onUpdateDataAtPosition(Order order, int pos);

    void onRemoveDataAtPosition(int pos);

    void repayOrder(Order order, int position);

    Date getDateFrom();

    Date getDateTo();
}
