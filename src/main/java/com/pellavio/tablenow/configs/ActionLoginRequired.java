package com.pellavio.tablenow.configs;

/**
 * Actions of the booking screens that wait for a login; the constant's name() travels in the
 * login request event and is matched when the login succeeds.
 */
public enum ActionLoginRequired {
    open_table_offer, redirect_notify
}
