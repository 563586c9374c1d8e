/*
 * Reports a RecyclerView's layout orientation as an int and whether its layout runs in reverse.
 */
package com.pellavio.common.utils.stickyheadersrecyclerview.util;

import android.support.v7.widget.RecyclerView;

public interface OrientationProvider {
	public int getOrientation(RecyclerView recyclerView);
	public boolean isReverseLayout(RecyclerView recyclerView);
}
