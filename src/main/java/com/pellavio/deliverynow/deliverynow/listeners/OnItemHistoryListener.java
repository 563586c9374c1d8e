package com.pellavio.deliverynow.deliverynow.listeners;

import android.view.View;

import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.common.models.Order;

import java.util.ArrayList;

/**
 * Told of the actions on an order of the history.
 */
public interface OnItemHistoryListener {
    void onClickItem(Order order);
    void onClickMore(View view, Order order, int position);
    void onClickReOrder(Order order);
    void onClickReport(Order order);
    void onClickReportCancel(Order order);
    void onClickCall(ArrayList<Phone> phones);
}
