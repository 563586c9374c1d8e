/*
 * Shows a distance as an icon plus text, using the tn_partial_distance_view layout. The distance
 * comes either from setEndLocation, which measures from the location held in TNGlobalData, or
 * directly from a setDistance overload. Each of these setters and hidden switch the icon and text
 * visibility together.
 */
package com.pellavio.tablenow.views;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.network.InternetOptions;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.utils.FLog;
import com.google.android.gms.maps.model.LatLng;

public class DistanceView extends com.pellavio.base.BaseView{

    private ImageView icDistance;
    private TextView txtDistance;

    @Override
    public int getLayoutResource() {
        return R.layout.tn_partial_distance_view;
    }

    @Override
    public void setupView() {
        icDistance = (ImageView) findViewId(R.id.ic_distance);
        txtDistance = (TextView) findViewId(R.id.txt_distance);
    }

    public DistanceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    public DistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public DistanceView(Context context) {
        super(context);
        this.initView(context);
    }

    public void hidden() {
        icDistance.setVisibility(GONE);
        txtDistance.setVisibility(GONE);
    }

    public void setEndLocation(LatLng end) {
        final Location myLocation = TNGlobalData.getInstance().getMyLocation();
        // Both views are hidden when there is no target, no cached own location, or
        // InternetOptions reports that location cannot be detected. Otherwise the distance from
        // TNUtilFunctions.getDistance, logged in metres, is formatted by convertDistanceToKm.
        if (end == null || myLocation == null || !new InternetOptions(getContext()).canDetectLocation()) {
            icDistance.setVisibility(GONE);
            txtDistance.setVisibility(GONE);
        } else {
            icDistance.setVisibility(VISIBLE);
            txtDistance.setVisibility(VISIBLE);
            LatLng currentLocation = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            float distance = TNUtilFunctions.getDistance(end, currentLocation);
            FLog.i("My location: " + myLocation.getLatitude() + ", " + myLocation.getLongitude());
            FLog.i("End: "+ currentLocation.latitude+", "+ currentLocation.longitude);
            FLog.i("Distance = "+distance+" m");
            txtDistance.setText(TNUtilFunctions.convertDistanceToKm(distance));
        }
    }

    /**
     * Shows both views for any value, zero and negatives included; an int argument picks this
     * overload rather than the float one below.
     */
    public void setDistance(int distance) {
        icDistance.setVisibility(VISIBLE);
        txtDistance.setVisibility(VISIBLE);
        txtDistance.setText(TNUtilFunctions.convertDistanceToKm(distance));
    }

    public void setDistance(float distance) {
        // Zero or a negative value hides both views, though the text is still set.
        icDistance.setVisibility(distance > 0 ? VISIBLE : GONE);
        txtDistance.setVisibility(distance > 0 ? VISIBLE : GONE);

        // The unit is chosen by size: 1500 goes through convertDistanceToKm, while 350.25 goes
        // through TNUtilFunctions.round(distance, 1) and gets an m suffix.
        if (distance >= 1000) {
            txtDistance.setText(TNUtilFunctions.convertDistanceToKm(distance));
        } else {
            txtDistance.setText(String.format("%sm", TNUtilFunctions.round(distance, 1)));
        }
    }

    public TextView getTxtDistance() {
        return txtDistance;
    }
}
