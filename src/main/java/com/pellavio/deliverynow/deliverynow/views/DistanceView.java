/*
 * Shows a distance label with an optional icon. setEndLocation computes the distance between a
 * given point and the device location held in DNGlobalData. The setDistance overloads display a
 * value that is already known. Each path controls the visibility of the icon and the text by its
 * own rule, so the view can hide itself when there is nothing to show. The showIcon flag is
 * consulted only by the int overload.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.InternetOptions;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.common.views.BaseView;
import com.pellavio.utils.FLog;
import com.google.android.gms.maps.model.LatLng;

public class DistanceView extends BaseView {
    private ImageView icDistance;
    private TextView txtDistance;
    /**
     * Remembered preference used by setDistance(int); the other display paths set the icon
     * visibility themselves.
     */
    private boolean showIcon = true;

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_distance_view;
    }

    public DistanceView(Context context) {
        super(context);
        initView(context);
    }

    public DistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DistanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setupView() {
        icDistance = (ImageView) findViewId(R.id.ic_distance);
        txtDistance = (TextView) findViewId(R.id.txt_distance);
    }

    public void hidden() {
        icDistance.setVisibility(GONE);
        txtDistance.setVisibility(GONE);
    }

    /**
     * Both views appear only when the point is non-null, a device location is stored, and
     * InternetOptions reports that location can be detected; if any check fails, both are hidden.
     */
    public void setEndLocation(LatLng start) {
        Location myLocation = DNGlobalData.getInstance().getMyLocation();

        if (start != null && myLocation != null
                        && new InternetOptions(getContext()).canDetectLocation()) {

            icDistance.setVisibility(VISIBLE);
            txtDistance.setVisibility(VISIBLE);
            LatLng end = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            // The result is logged in metres and passed to convertDistanceToKm, so the label shows
            // the converted value.
            float distance = DNUtilFuntions.getDistance(start, end);
            FLog.i("My location: " + myLocation.getLatitude() + ", " + myLocation.getLongitude());
            FLog.i("End: " + end.latitude + ", " + end.longitude);
            FLog.i("Distance = " + distance + " m");
            txtDistance.setText(UIUtil.convertDistanceToKm(distance));
        } else {
            icDistance.setVisibility(GONE);
            txtDistance.setVisibility(GONE);
        }

    }

    /**
     * Always shows the text, even for 0, with icon visibility taken from showIcon. For example,
     * setDistance(0) shows a zero-distance label, while setDistance(0f) hides everything.
     */
    public void setDistance(int distance) {
        showIconDistance(showIcon);
        txtDistance.setVisibility(VISIBLE);
        txtDistance.setText(UIUtil.convertDistanceToKm(distance));
    }

    public void setDistance(float distance) {
        // A distance of zero or less hides both views and ignores showIcon. The text is still set,
        // so it is ready if the views are made visible again.
        icDistance.setVisibility(distance > 0 ? VISIBLE : GONE);
        txtDistance.setVisibility(distance > 0 ? VISIBLE : GONE);
        txtDistance.setText(UIUtil.convertDistanceToKm(distance));
    }

    /**
     * Stores the flag for later int updates and applies it to the icon immediately.
     */
    public void showIcon(boolean showIcon) {
        this.showIcon = showIcon;
        showIconDistance(showIcon);
    }

    public TextView getTxtDistance() {
        return txtDistance;
    }

    private void showIconDistance(boolean show) {
        icDistance.setVisibility(show? VISIBLE : GONE);
    }
}
