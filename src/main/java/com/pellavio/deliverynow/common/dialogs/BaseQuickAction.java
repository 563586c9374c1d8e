package com.pellavio.deliverynow.common.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A small popup menu shown under a view; subclasses give its layout and wire its buttons in
 * setUpUI. A tap outside closes it.
 */
public abstract class BaseQuickAction {

    protected Activity activity;
    protected View rootView;
    protected PopupWindow popupWindow;

    public BaseQuickAction(Activity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        setUpUI();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void setUpUI();

    protected View findViewId(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public void show(View anchor) {
        showMargin(anchor, 0);
    }

    /**
     * Shows the popup under the anchor with its right edge margin px inside the anchor's right
     * edge.
     */
    public void showMargin(View anchor, int margin) {
        if (anchor == null || activity == null || activity.isFinishing()) {
            return;
        }
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = anchor.getWidth() - rootView.getMeasuredWidth() - margin;
        popupWindow.showAsDropDown(anchor, xOff, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
