package com.pellavio.listeners;

import android.view.View;

/**
 * A tap on a button of a row's swipe menu: the button's view and the row's position.
 */
public interface OnClickSwipeMenuListener {

    void onCLickSwipeMenu(View view, int position);
}
