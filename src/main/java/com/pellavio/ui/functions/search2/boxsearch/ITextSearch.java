package com.pellavio.ui.functions.search2.boxsearch;

/**
 * Gives the text that is typed in the search box.
 */
public interface ITextSearch {

    String getTextSearch();
}
