package com.pellavio.ui.functions.search2.boxsearch;

/**
 * Listener of a search box: the typed keyword and the search action.
 */
public interface OnSearchListener {

    void onSearch(String text);

    void onKeyWordChange(String keyword);
}
