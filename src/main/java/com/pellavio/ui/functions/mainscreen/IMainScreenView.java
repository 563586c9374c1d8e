/*
 * Contract for the main screen that FoodyServiceInteractor drives: tab switching, badge and menu
 * updates, the loading overlay, UI refresh and service registration.
 */
package com.pellavio.ui.functions.mainscreen;

import android.support.v4.app.FragmentActivity;

import com.pellavio.ui.functions.search2.SearchFragment2;

public interface IMainScreenView {

    /**
     * FoodyServiceInteractor uses this activity for binding, receiver registration, dialogs and
     * permission checks, so it must be available while services are registered.
     */
    FragmentActivity getMainActivity();

    void switchTabSearch(SearchFragment2.SearchOption searchOptions);

    void switchTabHomeCategory();

    void switchTabHome();

    void switchTabHome(int tabIndex);

    void updateBadge(int notifyCounter);

    void switchTabCollection();

    void switchTabNotify(int historyIndexType);

    void switchTabCollection(int page);

    void onShowMenuBar(boolean isShow);

    void updateHomeIcon(int selectedIcon);

    void switchTabSaved();

    void removeAllTab();

    void reAttackAllTab();

    void backFromTabSearch();

    void backFromTabCollection();

    int getCurrentPageIndex();

    void showOverlayViewLoading(boolean isShow);

    void refreshUI();

    void hiddenPopupDetectLocation();

    void registerServices();

    void unRegisterServices();

    void checkHomeNoti(int selectedNotifyid);

    void joinGroupOrder(String suggestMetaId, String groupOrderId);

    void switchTabHistory();
}
