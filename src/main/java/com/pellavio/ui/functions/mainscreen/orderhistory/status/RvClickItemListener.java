package com.pellavio.ui.functions.mainscreen.orderhistory.status;

/**
 * Told when a row of a list is clicked, with the row's data.
 */
public interface RvClickItemListener<T> {

    void onRvClickItem(T data, int pos);
}
