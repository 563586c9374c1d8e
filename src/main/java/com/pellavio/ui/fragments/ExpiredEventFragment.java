package com.pellavio.ui.fragments;

import com.pellavio.ui.functions.event.RunningEventFragment;

/**
 * The events that are over ("expired").
 */
public class ExpiredEventFragment extends RunningEventFragment {

    @Override
    protected void setType() {
        type = "expired";
    }
}
