package com.pellavio.tablenow.functions.submitbooking;

/**
 * Fields of a booking that can be changed after it was made.
 */
public class ParamEditBooking {
    public String bookingId;
    public int audultCount;
    public int childCount;
    public String note;
}
