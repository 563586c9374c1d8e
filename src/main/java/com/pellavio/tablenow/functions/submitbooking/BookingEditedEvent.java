/*
 * Wraps a Booking as the payload of a FoodyEvent; the constructor only hands the booking to the
 * base class.
 */
package com.pellavio.tablenow.functions.submitbooking;

import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.tablenow.models.Booking;

public class BookingEditedEvent extends FoodyEvent<Booking> {
    public BookingEditedEvent(Booking data) {
        super(data);
    }
}
