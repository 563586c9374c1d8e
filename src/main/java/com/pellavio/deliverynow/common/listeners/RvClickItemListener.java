package com.pellavio.deliverynow.common.listeners;

/**
 * Told when an item of a RecyclerView is clicked, with its data and position: the table screens'
 * RvClickItemListener under the name that the delivery screens use.
 */
public interface RvClickItemListener<D> extends com.pellavio.tablenow.listeners.RvClickItemListener<D> {
}
