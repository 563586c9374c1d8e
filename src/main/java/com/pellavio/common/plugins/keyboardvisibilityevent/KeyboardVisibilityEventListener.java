package com.pellavio.common.plugins.keyboardvisibilityevent;

public interface KeyboardVisibilityEventListener {
}
