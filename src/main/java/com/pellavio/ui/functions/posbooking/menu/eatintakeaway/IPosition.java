package com.pellavio.ui.functions.posbooking.menu.eatintakeaway;

import android.view.View;

/**
 * Told which view was clicked last, for the animation that starts from it.
 */
public interface IPosition {

    void onClickPosition(View latestClickPosition);
}
