/*
 * Abstract RelativeLayout that tells subclasses, through handleShowView and handleHideView, when
 * it should count as shown or hidden. While the view is attached, a global-layout listener
 * compares its on-screen position with the last position at which it was shown. When the position
 * changes, the view is hidden if it is not locally visible, sits at (0,0) or the screen is off;
 * otherwise it is shown and the new position is stored. Screen-state, focus and detach callbacks
 * call the two hooks directly.
 */
package com.pellavio.common.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public abstract class AutoDetectShowHideView extends RelativeLayout {

    protected Context context;
    /**
     * Starts at (0,0), so a view first laid out at the origin never enters the position-change
     * branch on that pass.
     */
    private int[] locationShowing = new int[]{0, 0};
    /**
     * The listener is kept in a field so that onDetachedFromWindow removes the same instance that
     * was registered; a new lambda there would not match it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> checkShowHideView();

    public AutoDetectShowHideView(Context context) {
        this(context, null);
    }

    public AutoDetectShowHideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoDetectShowHideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after every layout pass while attached, so position changes from scrolling are
        // picked up.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (screenState == View.SCREEN_STATE_OFF) {
            handleHideView();
        } else {
            // SCREEN_STATE_ON
            handleShowView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
        // Subclasses get a hide call on every detach, whatever state they were last told.
        handleHideView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Both gaining and losing focus call handleShowView, with no visibility or position check.
        handleShowView();
    }

    private synchronized void checkShowHideView() {
        final int[] location = new int[2];
        final Rect scrollBounds = new Rect();
        // The rectangle from getHitRect is overwritten by getLocalVisibleRect below, and only that
        // call's boolean result is used.
        getHitRect(scrollBounds);
        getLocationOnScreen(location);
        if (locationShowing[0] != location[0] || locationShowing[1] != location[1]) {
            // In any hide case locationShowing keeps the old value. If a view is hidden after
            // scrolling away and then returns to exactly its last shown spot, the positions match
            // again and show is not called from here.
            if (!getLocalVisibleRect(scrollBounds) || (location[0] == 0 && location[1] == 0) || !isScreenOn(context)) {
                handleHideView();
            } else {
                handleShowView();
                // A new array is allocated on each call, so storing the reference does not alias a
                // buffer that is reused later.
                locationShowing = location;
            }
        }
        // This runs on every layout pass, even without movement, so a view that is not VISIBLE, or
        // that has a hidden ancestor, is reported hidden again on each pass.
        if (!isShown() || getVisibility() != View.VISIBLE){
            handleHideView();
        }
    }

    /**
     * Defaults to true when the context is null or the PowerManager query throws, so an unknown
     * state counts as the screen being on.
     */
    public boolean isScreenOn(Context context) {
        boolean screenOn = true;
        if (context != null) {
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            try {
                // isInteractive is used on API 20 and above, and the older isScreenOn below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    screenOn = pm.isInteractive();
                } else {
                    screenOn = pm.isScreenOn();
                }
            } catch (Exception ex) {
                screenOn = true;
            }
        }
        return screenOn;
    }

    public abstract void handleShowView();

    public abstract void handleHideView();

    @FunctionalInterface
    public interface ChangeVisiabllyEvent {
        void onShow(boolean isShow);
    }

}
