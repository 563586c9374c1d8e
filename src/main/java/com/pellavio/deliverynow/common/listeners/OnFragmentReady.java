package com.pellavio.deliverynow.common.listeners;

import android.os.Bundle;

import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;

/**
 * Told when a fragment has created its view and is ready to be filled.
 */
public interface OnFragmentReady {
    void onFragmentReady(BaseFragment fragment, Bundle savedInstanceState);
}
