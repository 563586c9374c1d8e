package com.pellavio.deliverynow.common.listeners;

/**
 * Told of the actions of the search box: typing, searching, clearing, changing city and going back.
 */
public interface BoxSearchListener {
    void onTextChange(String text);
    void onClickSearch(String text);
    void onClickDelete();
    void onClickChangeCity();
    void onClickBack();
}
