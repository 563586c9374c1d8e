package com.pellavio.keyboardvisibilityevent;

/**
 * Watches an activity's window for the soft keyboard: the plugin's KeyboardVisibilityEvent under
 * the name that the login screens use.
 */
public class KeyboardVisibilityEvent extends com.pellavio.common.plugins.keyboardvisibilityevent.KeyboardVisibilityEvent {
}
