package com.pellavio.deliverynow.deliverynow.listeners;

/**
 * Given the number of places listed.
 */
public interface UpdateResCountListener {
    void onUpdateResCount(int count);
}
