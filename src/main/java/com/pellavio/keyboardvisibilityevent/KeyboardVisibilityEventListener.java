package com.pellavio.keyboardvisibilityevent;

/**
 * Told when the soft keyboard opens or closes: the plugin's listener under the name that the login
 * screens use.
 */
public interface KeyboardVisibilityEventListener
        extends com.pellavio.common.plugins.keyboardvisibilityevent.KeyboardVisibilityEventListener {
}
