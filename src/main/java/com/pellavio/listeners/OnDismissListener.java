package com.pellavio.listeners;

/**
 * Told when a popup closes.
 */
public interface OnDismissListener {

    void onDismiss();
}
