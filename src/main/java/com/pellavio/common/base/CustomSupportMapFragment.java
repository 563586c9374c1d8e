/*
 * SupportMapFragment whose view is wrapped in a TouchableWrapper, so a listener set through
 * setListener hears each touch-down and touch-up on the map while the map still handles the
 * gesture as usual. BaseMapFragment creates it with newInstance and forwards its own
 * setOnTouchListener here.
 */
package com.pellavio.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class CustomSupportMapFragment extends SupportMapFragment {
    /**
     * Built from the parent class's name, so the tag is "SupportMapFragment" rather than this
     * class's name.
     */
    public static final String        TAG = SupportMapFragment.class.getSimpleName();
    private             OnTouchListener
                                      mListener;

    public static CustomSupportMapFragment newInstance() {
        CustomSupportMapFragment fragment = new CustomSupportMapFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {
        View layout = super.onCreateView(layoutInflater, viewGroup, savedInstance);
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        frameLayout.addView(layout);
        return frameLayout;
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    public interface OnTouchListener {
        void onTouch(MotionEvent event);
    }

    /**
     * Inner, non-static class so it reads the enclosing fragment's mListener at each event, which
     * may be null.
     */
    public class TouchableWrapper extends RelativeLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN and ACTION_UP reach the listener, not moves or extra pointers; the
            // event is passed on in every case, so the map keeps receiving it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (mListener != null) {
                        mListener.onTouch(event);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (mListener != null) {
                        mListener.onTouch(event);
                    }
                    break;
                }
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
