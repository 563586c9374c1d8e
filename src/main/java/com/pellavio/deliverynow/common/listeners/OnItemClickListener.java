package com.pellavio.deliverynow.common.listeners;

/**
 * Told when an item of a list is clicked, with the item and its position.
 */
public interface OnItemClickListener<D> {
    void onItemClick(D data, int position);
}
