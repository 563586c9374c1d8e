package com.pellavio.ui.functions.search2;

/**
 * Told when a sub tab of a search tab is clicked.
 */
public interface OnSearchTabClickListener {

    void onSearchTabClicked(int subtabIndex);
}
