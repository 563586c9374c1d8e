package com.pellavio.ui.functions.userprofile;

/**
 * The profile screen, which shows its floating button only on the tabs that use it.
 */
public interface IHideButton {

    void showFloatButton(boolean show);
}
