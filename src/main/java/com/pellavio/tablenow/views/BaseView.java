/*
 * Inflates a layout chosen by a subclass into this FrameLayout, but no constructor does so. Each
 * subclass must call initView, which inflates getLayoutResource(), adds the result as a child and
 * then calls setupView, so subclasses can look up their children there with findViewId.
 */
package com.pellavio.tablenow.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.utils.DeviceUtils;

public abstract class BaseView extends FrameLayout {

    public Context mContext;
    public Resources mResources;
    private View  view;
    protected int widthScreen;

    /**
     * Searches the inflated child, so it works only once initView has run; the cast to V is
     * unchecked.
     */
    protected final <V> V findViewId(int id) {
        return (V) view.findViewById(id);
    }

    public abstract int getLayoutResource();

    public abstract void setupView();



    public void initView(Context context) {
        mContext = context;
        mResources = mContext.getResources();
        widthScreen = DeviceUtils.getInstance().getScreenSize().screenWidth;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(getLayoutResource(), this, false);
        addView(view);
        setupView();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context) {
        super(context);
    }
}
