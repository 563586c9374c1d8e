package com.pellavio.ui.functions.mainscreen.orderhistory.status;

import com.pellavio.base.BaseViewListener;

/**
 * The buttons of an order step row: call, detail and rate/report, each with the row's data and
 * its position.
 */
public interface RvClickItemListener<T> extends BaseViewListener {

    void onRvClickItemCall(T data, int pos);

    void onRvClickItemDetail(T data, int pos);

    void onRvClickItemRerport(T data, int pos);
}
