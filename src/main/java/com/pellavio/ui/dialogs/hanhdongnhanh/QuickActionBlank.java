package com.pellavio.ui.dialogs.hanhdongnhanh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.pellavio.ui.quickactions.BaseQuickAction;

/**
 * Empty pop-up ("quick action") next to an anchor whose content the caller supplies with
 * setMainView, optionally with a fixed size; the content scrolls when it is taller.
 */
public class QuickActionBlank extends BaseQuickAction {

    public QuickActionBlank(Context context) {
        super(context, 0, new ScrollView(context));
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void setUpUI() {
        ((ScrollView) rootLayout).setFillViewport(true);
    }

    public void setMainView(View view) {
        setMainView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setMainView(View view, int width, int height) {
        ScrollView scroller = (ScrollView) rootLayout;
        scroller.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        scroller.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scroller.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        mWindow.setWidth(width);
        mWindow.setHeight(height);
    }

    public void enableScrollBar(boolean enable) {
        rootLayout.setVerticalScrollBarEnabled(enable);
    }

    @Override
    protected void preShow() {
        ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
        super.preShow();
        if (lp != null) {
            mWindow.setWidth(lp.width);
            mWindow.setHeight(lp.height);
        }
    }
}
