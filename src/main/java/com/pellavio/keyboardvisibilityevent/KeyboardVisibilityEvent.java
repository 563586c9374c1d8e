package com.pellavio.keyboardvisibilityevent;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: after each layout the visible part of the
 * window is measured, and the keyboard counts as open when it covers more than 15% of the screen.
 * The listener hears each change, not every layout.
 */
public class KeyboardVisibilityEvent {

    private static final double KEYBOARD_MIN_HEIGHT_RATIO = 0.15;

    public static void setEventListener(final Activity activity, final KeyboardVisibilityEventListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View root = getContentRoot(activity);
        if (root == null) {
            return;
        }
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasOpened = false;

            @Override
            public void onGlobalLayout() {
                boolean isOpen = isKeyboardVisible(activity);
                if (isOpen != wasOpened) {
                    wasOpened = isOpen;
                    listener.onVisibilityChanged(isOpen);
                }
            }
        });
    }

    public static boolean isKeyboardVisible(Activity activity) {
        View root = getContentRoot(activity);
        if (root == null) {
            return false;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getRootView().getHeight();
        int hidden = screenHeight - visible.height();
        return screenHeight > 0 && hidden > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO;
    }

    private static View getContentRoot(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }
}
