package com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view.listenters;

/**
 * Told when a suggestion is clicked.
 */
public interface OnClickItemAutoCompleteListener<T> {
    void onClickItem(T data);
}
