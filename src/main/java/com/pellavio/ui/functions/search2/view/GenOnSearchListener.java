package com.pellavio.ui.functions.search2.view;

import com.pellavio.ui.functions.search2.boxsearch.OnSearchListener;

/**
 * Listener of the general search bar, which also lets the user change the search type and city.
 */
public interface GenOnSearchListener extends OnSearchListener {

    void onClickChangeType();

    void onClickChangeCity();
}
