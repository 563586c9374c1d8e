package com.pellavio.ui.functions.mainscreen.orderhistory.status;

import com.pellavio.base.BaseViewListener;

/**
 * Told when a row of a list is clicked, with the row's data.
 */
public interface RvClickItemListener<T> extends BaseViewListener {

    void onRvClickItem(T data, int pos);
}
