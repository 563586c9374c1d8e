/*
 * Single-method contract that reports whether an adapter position is currently visible.
 */
package com.pellavio.common.utils.stickyheadersrecyclerview;

public interface ItemVisibilityAdapter {
	public boolean isPositionVisible(int position);
}
