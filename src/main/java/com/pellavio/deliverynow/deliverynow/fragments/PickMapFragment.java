package com.pellavio.deliverynow.deliverynow.fragments;

import android.os.Bundle;

import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.deliverynow.listeners.OnPickMapListener;

/**
 * Map on which the user picks a point: the map opens on the address passed in, and a tap on the
 * centre pin hands the point and the address found there to the listener.
 */
public class PickMapFragment extends MapCreateAddressFragment {

    private OnPickMapListener onPickMapListener;

    public static PickMapFragment newInstance() {
        PickMapFragment instance = new PickMapFragment();
        instance.setArguments(new Bundle());
        return instance;
    }

    /**
     * Keeps the listener for the pick, unlike the create-address map which reports at once.
     */
    @Override
    public void setOnPickMapListener(OnPickMapListener onPickMapListener) {
        this.onPickMapListener = onPickMapListener;
    }

    @Override
    protected void onLoadMapFinish() {
        super.onLoadMapFinish();
        mMarkerPickLocationView.setOnClickListener(v -> {
            if (onPickMapListener != null && getCenterMap() != null) {
                DeliverAddress deliverAddress = new DeliverAddress();
                deliverAddress.setPosition(new Position(getCenterMap()));
                deliverAddress.setAddress(boxSearchAddressView.getTextAddress());
                onPickMapListener.onPickMap(deliverAddress);
            }
        });
    }
}
