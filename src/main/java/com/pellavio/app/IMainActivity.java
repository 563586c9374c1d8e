package com.pellavio.app;

/**
 * What the shared code asks of the app's main screen: whether a user is logged in, and switching
 * its tabs.
 */
public interface IMainActivity {

    boolean isLogin();

    void switchTab(int tabIndex);
}
