package com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments;

import android.view.View;

/**
 * Told when a header or footer view added to a list screen has been inflated.
 */
public interface HeaderFooterListener {

    void onLoadUIFinish(View view);
}
