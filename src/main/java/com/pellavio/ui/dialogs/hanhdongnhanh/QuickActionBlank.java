package com.pellavio.ui.dialogs.hanhdongnhanh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.quickactions.BaseQuickAction;

/**
 * Blank popup whose whole content is a view handed in by the caller, inside a scroll view.
 */
public class QuickActionBlank extends BaseQuickAction {
    private ScrollView scroller;

    public QuickActionBlank(Context context) {
        super(context, R.style.PopupRating, new ScrollView(context));
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void setUpUI() {
        scroller = (ScrollView) rootLayout;
    }

    public void setMainView(View view) {
        setMainView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Puts the view in the popup, which takes the given width and height (pixels or a
     * LayoutParams constant).
     */
    public void setMainView(View view, int width, int height) {
        scroller.removeAllViews();
        scroller.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWindow.setWidth(width);
        mWindow.setHeight(height);
    }

    public void enableScrollBar(boolean enable) {
        scroller.setVerticalScrollBarEnabled(enable);
    }
}
