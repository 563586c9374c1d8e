package com.pellavio.listeners;

/**
 * Gets the back press before the activity does.
 */
public interface OnBackPressListener {

    /**
     * Returns true when the back press was used here, so the activity does nothing more.
     */
    boolean onBackPress();
}
