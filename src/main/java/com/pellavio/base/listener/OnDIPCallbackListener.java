/*
 * Callback pair: one delivers loaded data of type D, the other signals finishing.
 */
package com.pellavio.base.listener;

public interface OnDIPCallbackListener<D> {
    void onLoadDataSuccess(D data);

    void onFinishView();
}
