package com.pellavio.deliverynow.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.pellavio.deliverynow.common.listeners.OnKeyBoardListener;

/**
 * Screen size, soft keyboard and view measuring helpers for the delivery screens.
 */
public class DeviceUtil {

    private static DeviceUtil instance;

    private Context context;
    private ScreenSize screenSize;

    private DeviceUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DeviceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtil(context);
        }
        return instance;
    }

    /**
     * Width and height of the screen in pixels, read once.
     */
    public ScreenSize getScreenSize() {
        if (screenSize == null) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(metrics);
            } else {
                metrics = context.getResources().getDisplayMetrics();
            }
            screenSize = new ScreenSize(metrics.widthPixels, metrics.heightPixels);
        }
        return screenSize;
    }

    public void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view);
    }

    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void openKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setKeyBoardListener(View rootView, OnKeyBoardListener listener) {
        setKeyBoardListener(rootView, listener, 200);
    }

    /**
     * Tells the listener when the keyboard shows or hides: the view's visible area shrinking by
     * more than minHeightDp means the keyboard is up.
     */
    public void setKeyBoardListener(final View rootView, final OnKeyBoardListener listener, final int minHeightDp) {
        if (rootView == null || listener == null) {
            return;
        }
        final float minHeight = minHeightDp * context.getResources().getDisplayMetrics().density;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean lastShown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int heightDiff = rootView.getRootView().getHeight() - visible.height();
                boolean shown = heightDiff > minHeight;
                if (lastShown == null || lastShown != shown) {
                    lastShown = shown;
                    listener.onKeyBoardShown(shown);
                }
            }
        });
    }

    /**
     * Hands the view's size to the listener once the view has been laid out.
     */
    public void getViewSize(final View view, final OnViewSizeListener listener) {
        if (view == null || listener == null) {
            return;
        }
        if (view.getWidth() > 0 || view.getHeight() > 0) {
            listener.onViewSize(view.getWidth(), view.getHeight());
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onViewSize(view.getWidth(), view.getHeight());
            }
        });
    }

    public interface OnViewSizeListener {
        void onViewSize(int width, int height);
    }

    public static class ScreenSize {
        public final int screenWidth;
        public final int screenHeight;

        public ScreenSize(int screenWidth, int screenHeight) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }
    }
}
