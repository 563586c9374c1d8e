/*
 * Wraps a layout holding an address label, a progress bar and a marker icon, and binds all three
 * in setupView; the other public methods only change their text, visibility or image.
 */
package com.pellavio.deliverynow.common.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.deliverynow.R;

public class MarkerPickLocationView extends BaseView {
    private TextView mTextAddress;
    private ProgressBar mProgressBar;
    private ImageView icMarkerCenterMap;


    public MarkerPickLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MarkerPickLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarkerPickLocationView(Context context) {
        super(context);
        initView(context);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_marker_pick_location;
    }

    /**
     * The three fields stay null until this runs, so any setter below called earlier would throw
     * NullPointerException.
     */
    @Override
    public void setupView() {
        mTextAddress = (TextView) findViewId(R.id.text_address);

        mProgressBar = (ProgressBar) findViewId(R.id.progress_bar);

        icMarkerCenterMap = (ImageView) findViewId(R.id.ic_marker_center_map);
    }

    public void setTextAddress(String address) {
        mTextAddress.setText(address);
    }

    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * GONE takes the bar out of the layout, whereas hiddenTextAddress uses INVISIBLE, so the label
     * keeps its space.
     */
    public void hiddenProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * No method here makes the label visible again once hidden; setTextAddress changes only its
     * text.
     */
    public void hiddenTextAddress() {
        mTextAddress.setVisibility(View.INVISIBLE);
    }

    public void setIconMarkerCenterMap(@DrawableRes int res) {
        icMarkerCenterMap.setImageResource(res);
    }
}
