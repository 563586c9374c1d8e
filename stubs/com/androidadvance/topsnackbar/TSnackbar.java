// Stand-in for the TSnackbar library (not served by a registry): a short message shown at the top of a view.
package com.androidadvance.topsnackbar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a message bar at the top of the nearest frame around the given view and removes it after
 * its duration, then tells the callback.
 */
public class TSnackbar {

    public static final int LENGTH_SHORT = -1;

    private static final long SHORT_MS = 1500;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Hears when the bar goes away; event tells why (DISMISS_EVENT_TIMEOUT: its time ran out).
     */
    public static class Callback {
        public static final int DISMISS_EVENT_TIMEOUT = 2;

        public void onDismissed(TSnackbar snackbar, int event) {
        }
    }

    private final ViewGroup parent;
    private final FrameLayout view;
    private final TextView textView;
    private int duration;
    private Callback callback;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismiss(Callback.DISMISS_EVENT_TIMEOUT);
        }
    };

    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        view = new FrameLayout(parent.getContext());
        view.setBackgroundColor(Color.rgb(50, 50, 50));
        textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        textView.setPadding(pad, pad, pad, pad);
        view.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        TSnackbar snackbar = new TSnackbar(parent);
        snackbar.textView.setText(text);
        snackbar.duration = duration;
        return snackbar;
    }

    /**
     * The outermost frame that holds the view (the content frame of the window when there is
     * one), so the bar covers the top of the screen part that the view belongs to.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                view = null;
            }
        }
        return fallback;
    }

    public View getView() {
        return view;
    }

    public TSnackbar setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        HANDLER.removeCallbacks(timeout);
        // LENGTH_SHORT or a time in milliseconds
        HANDLER.postDelayed(timeout, duration == LENGTH_SHORT ? SHORT_MS : duration);
    }

    private void dismiss(int event) {
        if (view.getParent() != null) {
            parent.removeView(view);
            if (callback != null) {
                callback.onDismissed(this, event);
            }
        }
    }
}
