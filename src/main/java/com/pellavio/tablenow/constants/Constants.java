package com.pellavio.tablenow.constants;

/**
 * Intent and argument keys of the booking screens; the values are the app-wide ones, so screens
 * outside this package can fill the same extras.
 */
public class Constants {
    public static final String EXTRA_OBJECT = "extra_object";
    public static final String EXTRA_RES_ID = "extra_res_id";
    public static final String EXTRA_BOOKING = "extra_booking";
}
