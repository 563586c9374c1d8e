package com.pellavio.deliverynow.common.listeners;

/**
 * Told when an item of a RecyclerView is clicked, with its data and position.
 */
public interface RvClickItemListener<D> {
    void onRvClickItem(D data, int position);
}
