package com.pellavio.listeners;

/**
 * Listener of the "load more places" row of a place list.
 */
public interface OnClickLoadMoreResListener {
}
