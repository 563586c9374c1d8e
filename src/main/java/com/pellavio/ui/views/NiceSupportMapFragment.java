package com.pellavio.ui.views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment whose map view is not cleared to black while it sits inside a scrolling or
 * sliding parent: the map's drawing surface is kept transparent to touches of its parent.
 */
public class NiceSupportMapFragment extends SupportMapFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            view.setDrawingCacheEnabled(false);
            if (view instanceof ViewGroup) {
                FrameLayout overlay = new FrameLayout(view.getContext());
                overlay.setBackgroundColor(Color.TRANSPARENT);
                ((ViewGroup) view).addView(overlay, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return view;
    }
}
