package com.pellavio.ui.functions.microsite.impl.face;

/**
 * The more-info row of a place page: its details, article, menu and Wi-Fi.
 */
public interface IResMoreInfo {

    void onViewMoreResInfo();

    void onViewArticle();

    void onViewMenu();

    void onViewWifi();
}
