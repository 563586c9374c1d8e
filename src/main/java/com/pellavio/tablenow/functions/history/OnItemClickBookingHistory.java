package com.pellavio.tablenow.functions.history;

import com.pellavio.tablenow.models.Booking;

/**
 * Taps on a row of the booking history: the row itself opens the booking, its edit button edits it.
 */
public interface OnItemClickBookingHistory {

    void onItemClickBookingHistory(Booking booking, int position);

    void editItemBookingHistory(Booking booking, int position);
}
