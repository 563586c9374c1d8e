package com.pellavio.tablenow.services.requestparam;

/**
 * Filter of the booking history request; empty fields are left out of the request.
 */
public class BookingHistoryParams {
    public String resId;
    public String requestCount;
    public String nextItemId;
    public String fromDate;
    public String toDate;
    /**
     * Booking statuses left out of the answer.
     */
    public String[] excludes;
}
