package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome;

/**
 * Told whether a box of the home has something to show.
 */
public interface ShowBoxListener {
    void onShowBoxDealOrder(boolean show);
}
