package com.pellavio.listeners;

/**
 * Told which item of a list was clicked.
 */
public interface OnClickItemListener<T> {

    void onClickItem(T item);
}
