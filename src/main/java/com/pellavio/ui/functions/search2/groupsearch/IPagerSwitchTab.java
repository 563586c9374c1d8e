package com.pellavio.ui.functions.search2.groupsearch;

/**
 * A search tab with sub tabs, switched to one of them by index.
 */
public interface IPagerSwitchTab {

    void onTabSwitch(int tabIndex);
}
