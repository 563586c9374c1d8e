package com.pellavio.deliverynow.common.listeners;

/**
 * Told when the soft keyboard shows or hides.
 */
public interface OnKeyBoardListener {
    void onKeyBoardShown(boolean shown);
}
