package com.pellavio.common.plugins.keyboardvisibilityevent;

public class KeyboardVisibilityEvent2 {
}
