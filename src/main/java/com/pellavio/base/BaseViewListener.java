package com.pellavio.base;

/**
 * Marker of the listeners that a view or a list row reports its events to.
 */
public interface BaseViewListener {
}
