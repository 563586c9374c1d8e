/*
 * Abstract FrameLayout base for compound views. initView caches the context, resources and screen
 * width, inflates the subclass's layout into this frame, then calls setupView so the subclass can
 * bind its children. The constructors do not inflate anything, so each subclass has to call
 * initView itself; findViewId used before that would dereference a null view.
 */
package com.pellavio.deliverynow.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.deliverynow.common.utils.DeviceUtil;

public abstract class BaseView extends FrameLayout {
    private View view;
    public Resources mResources;
    public Context mContext;
    protected int widthScreen;

    public abstract int getLayoutResource();

    public abstract void setupView();

    protected final <V> V findViewId(int id) {
        return (V) view.findViewById(id);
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

    public void initView(Context context) {
        mContext = context;
        mResources = context.getResources();
        widthScreen = DeviceUtil.getInstance(context).getScreenSize().screenWidth;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false the inflated root itself is returned and keeps its layout
        // params, then addView attaches it as the single child.
        view = inflater.inflate(getLayoutResource(), this, false);
        addView(view);
        setupView();
    }
}
