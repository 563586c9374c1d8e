package com.pellavio.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.utils.DeviceUtils;

/**
 * Pls handle these situations:<br>
 * <p>
 * <ul>
 * <li>onRestoreInstanceState & onSaveInstanceState </li>
 * <li>onWindowFocusChanged(boolean hasFocus)</li>
 * <li>onContextItemSelected(MenuItem item)</li>
 * <li>..</li>
 * </ul>
 * </p>
 */
public abstract class BaseView extends FrameLayout {

    public static final String BUNDLE_BASEVIEW = "bundle_baseview";

    protected int widthScreen;
    /**
     * - View Context
     */
    public Context mContext;
    /**
     * - Listener set by the host
     */
    public BaseViewListener mListener;
    /**
     * - View Resources
     */
    public Resources mResources;

    private View view;

    /**
     * Pls call this BaseView contructor in your own constructors
     */
    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * - @return number ID that represent a layout.xml of View template
     */
    public abstract int getLayoutResource();

    /**
     * - Pls write your UI initializing in this method, used for addView() to Parent
     */
    public abstract void setupView();

    /**
     * - Find view in the inflated layout
     */
    protected final <V> V findViewId(int id) {
        // Unchecked cast: a wrong type parameter fails with ClassCastException at the caller.
        // Calling before initView throws NullPointerException because view is still null.
        return (V) view.findViewById(id);
    }

    /**
     * Set the view listener
     */
    public void setListener(BaseViewListener listener) {
        this.mListener = listener;
    }

    /**
     * - Init View components & starting with a prepare UI for View
     *
     * @param context Open parent context
     */
    public void initView(Context context) {
        this.mContext = context;
        this.mResources = context.getResources();

        this.widthScreen = DeviceUtils.getInstance().getScreenSize().screenWidth;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so addView can add it as this view's single child.
        this.view = inflater.inflate(getLayoutResource(), this, false);
        addView(view);
        // Runs after the layout is added, so setupView can use findViewId.
        setupView();
    }

    /**
     * Find view in the inflated layout
     */
    public View getViewById(int id){
        // Same rule as findViewId: valid only after initView.
        return view.findViewById(id);
    }

}
