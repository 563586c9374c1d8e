package com.pellavio.listeners;

/**
 * Actions of the search box: typing, searching, clearing, and the city, type and near-by
 * buttons.
 */
public interface BoxSearchListener {

    void onTextChange(String text);

    void onClickSearch(String text);

    void onClickDelete();

    void onClickChangeCity();

    void onClickChangeType();

    void onClickNearBy();
}
