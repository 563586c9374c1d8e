package com.pellavio.deliverynow.deliverynow.funtions.homecategory;

/**
 * Told when the home of the categories is shown.
 */
public interface ShowHomeCategoryListener {
    void onShowHome();
}
