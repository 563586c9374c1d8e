package com.pellavio.tablenow.models;

import java.io.Serializable;

/**
 * Counts shown on the booking home: places that take bookings and offers running.
 */
public class TableBookingSummary implements Serializable {
    public int totalPlace;
    public int totalOffer;
}
