/*
 * A single callback signalling that a scrolled list has reached its end.
 */
package com.pellavio.ui.adapters;

public interface OnScrollEndListener {
	public void onScrollEnd();
}
