/*
 * Operations for switching among the home tab's pages, reading the current page index and reaching
 * the main screen view.
 */
package com.pellavio.ui.functions.mainscreen.home;

import com.pellavio.ui.functions.mainscreen.IMainScreenView;

public interface IHomeScreenPresenter  {
    IMainScreenView getMainScreenView();
    void switchHomePlacePhotoScreen();
    void switchHomeCategoryScreen();
    void switchHomePlacePhotoPage(int index, boolean isSwipe);
    void switchDeliveryBrowserScreen();
    void switchTableNowBrowserScreen();
    void switchSelfOrderBrowserScreen();
    int getCurrentPageIndex();
}
