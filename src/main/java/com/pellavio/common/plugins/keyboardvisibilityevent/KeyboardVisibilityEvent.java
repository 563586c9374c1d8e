package com.pellavio.common.plugins.keyboardvisibilityevent;

import android.app.Activity;
import android.view.View;

/**
 * Watches the content of an activity and tells the listener each time the soft keyboard opens or
 * closes: the keyboard counts as open while the visible part of the window is less than 85% of
 * the content's height.
 */
public class KeyboardVisibilityEvent {

    public static void setEventListener(Activity activity, KeyboardVisibilityEventListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        View root = activity.findViewById(android.R.id.content);
        KeyboardVisibilityEvent2.setEventListener(activity, root, listener);
    }
}
