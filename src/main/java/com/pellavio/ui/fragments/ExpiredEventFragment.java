package com.pellavio.ui.fragments;

import com.pellavio.ui.functions.event.RunningEventFragment;

/**
 * Events that are over.
 */
public class ExpiredEventFragment extends RunningEventFragment {

    @Override
    protected void setType() {
        type = "expired";
    }
}
