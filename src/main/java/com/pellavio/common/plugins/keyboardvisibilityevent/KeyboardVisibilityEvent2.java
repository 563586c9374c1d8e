package com.pellavio.common.plugins.keyboardvisibilityevent;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a given root view and tells the listener each time the soft keyboard opens or closes,
 * by how much of the root's height the window still shows.
 */
public class KeyboardVisibilityEvent2 {
    private static final float KEYBOARD_MIN_SHARE = 0.15f;

    public static void setEventListener(Context context, final View root, final KeyboardVisibilityEventListener listener) {
        if (root == null || listener == null) {
            return;
        }
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visible = new Rect();
            private boolean wasOpen;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                boolean isOpen = height > 0 && height - visible.height() > height * KEYBOARD_MIN_SHARE;
                if (isOpen != wasOpen) {
                    wasOpen = isOpen;
                    listener.onVisibilityChanged(isOpen);
                }
            }
        });
    }
}
