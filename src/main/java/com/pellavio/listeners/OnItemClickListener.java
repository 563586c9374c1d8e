package com.pellavio.listeners;

/**
 * Told the position of the list row that was clicked.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
