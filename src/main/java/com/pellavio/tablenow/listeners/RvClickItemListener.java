/*
 * Callback that receives a clicked item together with its position.
 */
package com.pellavio.tablenow.listeners;

public interface RvClickItemListener<T> {
    void onRvClickItem(T o, int position);
}
