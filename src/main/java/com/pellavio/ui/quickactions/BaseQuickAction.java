package com.pellavio.ui.quickactions;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Pop-up shown next to an anchor view: below it when there is room, otherwise above it (onTop /
 * onBottom tell the subclass which, e.g. to flip its arrow). Subclasses give the layout
 * (getLayoutId) and wire it in setUpUI; a tap outside dismisses it.
 */
public abstract class BaseQuickAction {

    protected Context mContext;
    protected PopupWindow mWindow;
    protected View rootLayout;
    protected WindowManager mWindowManager;

    public BaseQuickAction(Context context, int animationStyle) {
        this(context, animationStyle, null);
    }

    /**
     * @param contentView used as the pop-up's content instead of inflating getLayoutId()
     */
    protected BaseQuickAction(Context context, int animationStyle, View contentView) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindow = new PopupWindow(context);
        mWindow.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                mWindow.dismiss();
                return true;
            }
            return false;
        });
        if (animationStyle != 0) {
            mWindow.setAnimationStyle(animationStyle);
        }
        if (contentView != null) {
            rootLayout = contentView;
        } else {
            rootLayout = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        }
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWindow.setContentView(rootLayout);
        setUpUI();
    }

    protected abstract int getLayoutId();

    protected abstract void setUpUI();

    protected View findViewId(@IdRes int id) {
        return rootLayout.findViewById(id);
    }

    public View getRootLayout() {
        return rootLayout;
    }

    /**
     * Called when the pop-up is about to show above its anchor.
     */
    protected void onTop() {
    }

    /**
     * Called when the pop-up is about to show below its anchor.
     */
    protected void onBottom() {
    }

    protected void preShow() {
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        if (anchor == null || isShowing()) {
            return;
        }
        preShow();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        rootLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int rootHeight = rootLayout.getMeasuredHeight();
        int rootWidth = rootLayout.getMeasuredWidth();
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;

        int xPos = anchorRect.left;
        if (xPos + rootWidth > screenWidth) {
            xPos = Math.max(0, screenWidth - rootWidth);
        }
        int dyTop = anchorRect.top;
        int dyBottom = screenHeight - anchorRect.bottom;
        boolean onTop = dyBottom < rootHeight && dyTop > dyBottom;
        int yPos;
        if (onTop) {
            onTop();
            yPos = Math.max(0, anchorRect.top - rootHeight);
        } else {
            onBottom();
            yPos = anchorRect.bottom;
        }
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            try {
                mWindow.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity's window is already gone
            }
        }
    }

    public PopupWindow getmWindow() {
        return mWindow;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }
}
