/*
 * Callback that reports a clicked view with its list position and bound model.
 */
package com.pellavio.base.listener;

import android.view.View;

public interface OnItemRvClickedListener<D> {
    void onItemClicked(View view, int position, D model);
}
