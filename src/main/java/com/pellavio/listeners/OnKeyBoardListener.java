package com.pellavio.listeners;

/**
 * Told when the soft keyboard shows or hides; the delivery screens' listener under this name.
 */
public interface OnKeyBoardListener extends com.pellavio.deliverynow.common.listeners.OnKeyBoardListener {
}
