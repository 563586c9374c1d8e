package com.pellavio.ui.quickactions;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup anchored to a view: shown below the anchor when it fits there, else above it. The content
 * is inflated from getLayoutId(), unless a ready view is handed to the constructor.
 */
public abstract class BaseQuickAction {
    protected Context mContext;
    protected PopupWindow mWindow;
    protected View rootLayout;

    public BaseQuickAction(Context context, int style) {
        this(context, style, null);
    }

    public BaseQuickAction(Context context, int style, View contentView) {
        mContext = context;
        mWindow = new PopupWindow(context);
        mWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        if (style != 0) {
            mWindow.setAnimationStyle(style);
        }
        if (contentView == null && getLayoutId() != 0) {
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        }
        setRootView(contentView);
        setUpUI();
    }

    /**
     * The popup's content; the size follows the content's own layout params when it has them.
     */
    protected void setRootView(View view) {
        rootLayout = view;
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        mWindow.setWidth(params != null && params.width > 0 ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(params != null && params.height > 0 ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setContentView(view);
    }

    protected abstract int getLayoutId();

    protected abstract void setUpUI();

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewId(@IdRes int id) {
        return (V) rootLayout.findViewById(id);
    }

    public PopupWindow getmWindow() {
        return mWindow;
    }

    /**
     * Below the anchor when the content fits between the anchor and the bottom of the screen,
     * otherwise above it; horizontally the popup starts at the anchor's left edge, kept on screen.
     */
    public void show(View anchor) {
        if (rootLayout == null || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;

        rootLayout.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int popupWidth = mWindow.getWidth() > 0 ? mWindow.getWidth() : rootLayout.getMeasuredWidth();
        int popupHeight = mWindow.getHeight() > 0 ? mWindow.getHeight() : rootLayout.getMeasuredHeight();

        int x = Math.max(0, Math.min(anchorRect.left, screenWidth - popupWidth));
        int y;
        if (anchorRect.bottom + popupHeight <= screenHeight) {
            y = anchorRect.bottom;
            onBottom();
        } else {
            y = Math.max(0, anchorRect.top - popupHeight);
            onTop();
        }
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Called before the popup is shown above its anchor.
     */
    protected void onTop() {
    }

    /**
     * Called before the popup is shown below its anchor.
     */
    protected void onBottom() {
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void dismiss() {
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }
}
