package com.pellavio.listeners;

/**
 * Buttons of a dialog: positive with the dialog's result, negative, and the back key.
 */
public interface DialogListener {

    void onPositiveListener(Object object);

    void onNegativeListener();

    void onKeyBackListener();
}
