package com.pellavio.ui.functions.microsite.impl;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Shows a toast at once (makeText also shows it), replacing the one shown before so quick
 * repeats do not queue up. Nothing is shown without a context.
 */
public final class ToastF {

    private static Toast current;

    private ToastF() {
    }

    public static void makeText(Context context, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context.getApplicationContext(), text, duration);
        current.show();
    }

    public static void makeText(Context context, @StringRes int resId, int duration) {
        if (context == null) {
            return;
        }
        makeText(context, context.getString(resId), duration);
    }
}
