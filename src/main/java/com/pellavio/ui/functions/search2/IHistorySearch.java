package com.pellavio.ui.functions.search2;

/**
 * Receives a keyword picked from the search history.
 */
public interface IHistorySearch {

    void onKeySearch(String keySearch);
}
