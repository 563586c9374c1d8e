/*
 * Overlay for a map location picker: an address label, a progress bar and a centre marker icon,
 * each driven by its own setter. The methods only change text, visibility or the image, and all of
 * them need setupView to have run.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.common.base.BaseView;
import com.pellavio.id.activity.R;

public class MarkerPickLocationView extends BaseView{
    private TextView mTextAddress;
    private ProgressBar mProgressBar;
    private ImageView icMarkerCenterMap;
    public MarkerPickLocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        return R.layout.partial_marker_pick_location;
    }

    @Override
    public void setupView() {
        mTextAddress = (TextView) findViewId(R.id.text_address);
        // The progress bar id comes from the login module's resources.
        mProgressBar = (ProgressBar) findViewId(com.pellavio.login.R.id.progress_bar);
        icMarkerCenterMap = (ImageView) findViewId(R.id.ic_marker_center_map);
    }
    public void setTextAddress(String address) {
        mTextAddress.setText(address);
    }

    public void showProgressBar() {
        mProgressBar.setVisibility(VISIBLE);
    }

    public void hiddenProgressBar() {
        mProgressBar.setVisibility(GONE);
    }
    /**
     * INVISIBLE keeps the label's space in the layout. The progress bar, by contrast, is set GONE.
     */
    public void hiddenTextAddress() {
        mTextAddress.setVisibility(INVISIBLE);
    }
    /**
     * resId must be a drawable resource.
     */
    public void setIconMarkerCenterMap(@DrawableRes int resId) {
        icMarkerCenterMap.setImageResource(resId);
    }
}
