/*
 * Returns a header View for a RecyclerView position and exposes an invalidate() call whose effect
 * is left to implementations.
 */
package com.pellavio.common.utils.stickyheadersrecyclerview.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface HeaderProvider {
	public View getHeader(RecyclerView parent, int position);
	public void invalidate();
}
