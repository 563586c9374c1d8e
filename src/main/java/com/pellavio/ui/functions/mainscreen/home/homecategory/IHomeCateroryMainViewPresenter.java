/*
 * Navigation callbacks the home category grid calls to open city choice, home, search or a service
 * browse screen.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory;

public interface IHomeCateroryMainViewPresenter {
    void openChooseCityDialog();
    void openHomeScreen();
    void openTabSearch();
    void openTableNowBrowse();
    void openDeliveryBrowse();
    void openPosBrowse();
    void openCouponBrowse();
}
