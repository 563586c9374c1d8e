/*
 * Application contract that adds restart, reset and language setup to IBaseApp.
 */
package com.pellavio.deliverynow.common;

import com.pellavio.app.IBaseApp;

public interface IBaseDeliveryApp extends IBaseApp {
    void restartApp();

    void reset();

    void setUpLanguage();
}
