package com.pellavio.ui.functions.mainscreen.orderhistory.status;

import com.pellavio.base.BaseViewListener;

/**
 * Told about the buttons of an order status step row, with the row's data: call, view the
 * detail, report a problem.
 */
public interface RvClickItemListener<T> extends BaseViewListener {

    void onRvClickItemCall(T data, int pos);

    void onRvClickItemDetail(T data, int pos);

    void onRvClickItemRerport(T data, int pos);
}
