package com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view.listenters;

/**
 * Told of the actions of the start and end address box of an express order.
 */
public interface OnBoxAddressListener {
    void onPickStartAddress();
    void onPickEndAddress();
    void onDeleteStartAddress();
    void onDeleteEndAddress();
    void onClickExpandBoxRequest();
    void onClickSwitchAddress();
}
