package com.pellavio.keyboardvisibilityevent;

/**
 * Told when the soft keyboard opens or closes.
 */
public interface KeyboardVisibilityEventListener {

    void onVisibilityChanged(boolean isOpen);
}
