package com.pellavio.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.pellavio.common.base.BaseApp;
import com.pellavio.deliverynow.common.listeners.OnKeyBoardListener;

/**
 * Screen metrics and keyboard helpers; the context given is only used for its application
 * context, and a null one falls back to the app's.
 */
public class DeviceUtil {

    private static DeviceUtil instance;

    private Context context;
    public int screenWidth;
    public int screenHeight;
    private float density;

    protected DeviceUtil(Context context) {
        this.context = context.getApplicationContext();
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static synchronized DeviceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtil(context != null ? context : BaseApp.getInstance().getContext());
        }
        return instance;
    }

    public static DeviceUtil getInstance() {
        return getInstance(null);
    }

    /**
     * Told the size of a view once it has been laid out.
     */
    public interface OnViewSizeListener {
        void onViewSize(int width, int height);
    }

    public float getDensity() {
        return density;
    }

    public int getStatusBarHeight() {
        return getSystemDimension("status_bar_height");
    }

    public int getHeightNavigationBar() {
        return getSystemDimension("navigation_bar_height");
    }

    private int getSystemDimension(String name) {
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Hands the view's size to the listener as soon as the view has one: at once when it is laid
     * out, else after its next layout pass.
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

    /**
     * This object with screenWidth and screenHeight read afresh, in pixels.
     */
    public DeviceUtil getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        return this;
    }

    /**
     * Pixels for a size in dp, rounded to the nearest pixel.
     */
    public int getFxByDp(int dp) {
        return Math.round(dp * density);
    }

    public void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        hideKeyboard(view != null ? view : activity.getWindow().getDecorView());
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
        final float minHeight = minHeightDp * density;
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
}
