package com.pellavio.tablenow.utils;

/**
 * Flags shared between booking screens.
 */
public class SingletonUtil {

    /**
     * Set after a booking is made or changed.
     */
    public static boolean isRefreshStatusBooking = false;
}
