/*
 * Base FrameLayout for custom views whose content comes from a subclass layout. The constructors
 * add nothing, so initView must be called with a context to record resources and screen width,
 * inflate getLayoutResource into this view and then run setupView; only after that do findViewId
 * and getViewById work.
 */
package com.pellavio.common.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.listeners.ViewListener;
import com.pellavio.utils.DeviceUtil;

public abstract class BaseView extends FrameLayout {
    public static final  String      BUNDLE_BASEVIEW = "bundle_baseview";
    public               Context     mContext;
    public               ViewListener
                                     mListener;
    private              View        view;
    protected            int         widthScreen;
    public               Resources   mResources;

    public abstract int getLayoutResource();

    public abstract void setupView();

    /**
     * Unchecked cast to whatever type the caller assigns, so a mismatch fails with
     * ClassCastException at the assignment; before initView, view is null and the lookup throws
     * NullPointerException.
     */
    protected final <V> V findViewId(int id) {
        return (V) view.findViewById(id);
    }

    public void setListener(ViewListener listener) {
        this.mListener = listener;
    }

    public void initView(Context context) {
        this.mContext = context;
        this.mResources = context.getResources();
        widthScreen = DeviceUtil.getInstance(context).getScreenSize().screenWidth;
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against this parent without attaching lets the layout's root parameters be
        // resolved before addView adds it.
        view = inflater.inflate(getLayoutResource(), this, false);
        this.addView(view);
        setupView();
    }

    public View getViewById(int id) {
        return view.findViewById(id);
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
