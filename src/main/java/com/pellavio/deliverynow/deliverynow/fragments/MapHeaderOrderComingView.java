/*
 * A header variant of MapInfoSubmitted that turns off map scrolling before the base class draws
 * markers and route, and uses 100 bound padding instead of 150.
 */
package com.pellavio.deliverynow.deliverynow.fragments;

import android.os.Bundle;

public class MapHeaderOrderComingView extends MapInfoSubmitted {

    public static MapHeaderOrderComingView newInstance() {
        Bundle args = new Bundle();
        MapHeaderOrderComingView fragment = new MapHeaderOrderComingView();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLoadMapFinish() {
        disableScrollMap();
        super.onLoadMapFinish();
    }

    @Override
    protected int getBoundPadding() {
        return 100;
    }

    @Override
    public void onRoutingStart() {

    }
}
