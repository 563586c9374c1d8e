package com.pellavio.app;

import com.pellavio.common.model.OpenInAppModel;

/**
 * What the shared code asks of the app's main screen: the login state (and ending the session),
 * switching its tabs, and acting on a notification's action.
 */
public interface IMainActivity {

    boolean isLogin();

    void clearSession();

    void switchTab(int tabIndex);

    /**
     * Acts on the action a notification or link carries.
     */
    void switchAction(OpenInAppModel msgNotification);
}
