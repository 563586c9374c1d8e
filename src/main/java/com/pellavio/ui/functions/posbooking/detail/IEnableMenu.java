package com.pellavio.ui.functions.posbooking.detail;

/**
 * Turns the menu of an order screen on or off (an order that can no longer be cancelled has none).
 */
public interface IEnableMenu {

    void enableMenu(boolean enable);
}
