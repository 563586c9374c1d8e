package com.pellavio.common.plugins.banner.anim.select;

import android.view.View;

/**
 * Grows a view from a little smaller to its size, as a banner indicator becomes current.
 */
public class ZoomInEnter {
    private static final long DURATION_MS = 200;

    public void playOn(View view) {
        view.setScaleX(0.6f);
        view.setScaleY(0.6f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start();
    }
}
