package com.pellavio.ui.functions.homescreen.more;

/**
 * Told when the "near by" button is clicked.
 */
public interface INearBy {

    void onNearBy();
}
