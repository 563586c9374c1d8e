/*
 * Gathers every booking in a list response. BookingResponse fills its current booking, and when a
 * booking element ends, that object is appended to a list that starts empty.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.tablenow.models.Booking;

import java.util.ArrayList;

public class ListBookingResponse extends BookingResponse {
    private ArrayList<Booking> mBookings;

    public ListBookingResponse(){
        mBookings = new ArrayList<Booking>();
    }

    @Override
    public void onStartElement(String path, String elementName) {
        super.onStartElement(path, elementName);
    }

    @Override
    public void onAttribute(String path, String attributeName, String data) {
        super.onAttribute(path, attributeName, data);
    }

    @Override
    public void onEndElement(String path, String elementName, String data) {
        super.onEndElement(path, elementName, data);
        // Checked after super has handled the end event, and matched case-insensitively against
        // the full path.
        if ("/Response/Booking".equalsIgnoreCase(path)) {
            mBookings.add(booking);
        }
    }

    public ArrayList<Booking> getBookings() {
        return mBookings;
    }

}
