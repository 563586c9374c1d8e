package com.pellavio.listeners;

/**
 * A screen that can darken its content behind a popup.
 */
public interface IDimBackground {

    void dimBackground();

    void undimBackground();
}
