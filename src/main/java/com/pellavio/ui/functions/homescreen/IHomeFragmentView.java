package com.pellavio.ui.functions.homescreen;

/**
 * A home list screen as its presenter sees it: load (or load more of) the list.
 */
public interface IHomeFragmentView {
    void onRequestData();
}
