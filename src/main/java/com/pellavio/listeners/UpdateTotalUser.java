package com.pellavio.listeners;

/**
 * Told the total number of users of a list once it is known.
 */
public interface UpdateTotalUser {

    void onUpdateTotalUser(int total);
}
