package com.pellavio.listeners;

/**
 * Listener that a view reports to; the views that use it define their own events.
 */
public interface ViewListener {
}
