/*
 * Layout that reports, with a caller-supplied data item, whether it is shown or hidden on screen.
 * Checks run on every global layout pass (the listener is registered on attach and removed on
 * detach), on window focus changes and on screen state changes. Each check calls either onShow or
 * onHide, so the callbacks repeat rather than firing only on transitions. Turning the screen off
 * or detaching the view reports onHide directly.
 */
package com.pellavio.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class DetectShowHideView<D> extends LinearLayout {
    /**
     * Handed as is to every callback.
     */
    private D data;
    private OnShowHideListener<D> onShowHideListener;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public OnShowHideListener<D> getOnShowHideListener() {
        return onShowHideListener;
    }

    public void setOnShowHideListener(OnShowHideListener<D> onShowHideListener) {
        this.onShowHideListener = onShowHideListener;
    }

    public DetectShowHideView(Context context) {
        this(context, null);
    }

    public DetectShowHideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetectShowHideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept in a field so the same instance can be removed in onDetachedFromWindow.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkShowHide();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach; every layout pass of the window's tree then runs
        // checkShowHide.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen off reports hidden without checking geometry; any other state triggers a full
        // recheck.
        if (screenState== SCREEN_STATE_OFF) {
            if (onShowHideListener != null) {
                onShowHideListener.onHide(data);
            }
        } else {
            checkShowHide();
        }

    }


    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here pairs with the registration in onAttachedToWindow, so layout passes
        // after detach no longer call checkShowHide.
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
        // Detaching always reports hidden, even if no check ran before.
        if (onShowHideListener != null) {
            onShowHideListener.onHide(data);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        checkShowHide();
    }

    private void checkShowHide() {

        int[] location = new int[2];
        Rect scrollBounds = new Rect();
        getHitRect(scrollBounds);
        getLocationOnScreen(location);
        // Shown only if some part of the view is visible within its ancestors (getLocalVisibleRect
        // returns true) and the screen is interactive; otherwise hidden.
        if (getLocalVisibleRect(scrollBounds) && isScreenOn(getContext())) {
            if (onShowHideListener != null) {
                onShowHideListener.onShow(data);
            }
        } else {
            if (onShowHideListener != null) {
                onShowHideListener.onHide(data);
            }
        }
    }

    /**
     * Uses isInteractive on API 20 and later and isScreenOn before that; defaults to true when
     * context is null or the call throws, so those cases never force a hide by themselves.
     */
    public boolean isScreenOn(Context context) {
        boolean screenOn = true;
        if (context!=null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
                    screenOn = pm.isInteractive();
                else
                    screenOn = pm.isScreenOn();
            } catch (Exception e) {
            }
        }
        return screenOn;
    }

    /**
     * onShow and onHide may each be called many times in a row with the same data.
     */
    public interface OnShowHideListener<D> {
        void onShow(D data);

        void onHide(D data);
    }
}
