/*
 * Serializable holder for one restaurant booking, passed between screens as an Intent extra:
 * SubmitBookingActivity reads it under the key "extra_base_booking" and hands it to its presenter.
 * The three constructors each fill a different subset of the public fields. Any field a
 * constructor skips keeps the Java default (null, false or 0), so readers must allow for that.
 */
package com.pellavio.tablenow.functions.submitbooking;

import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.Offer;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseBooking implements Serializable {

    // outlet section

    public String resName;
    public String resAddress;
    public String resId;
    public String note;
    /**
     * No constructor sets resPhones, so it stays null unless a caller assigns it directly.
     */
    public ArrayList<String> resPhones;


    // booking section
    public Deal deal;
    public Offer offer;

    public String bookingId;
    /**
     * Read by SubmitBookingActivity to decide whether back asks for confirmation and which footer
     * label to show; only the third constructor sets it.
     */
    public boolean isEdit;
    public String code;
    public Booking.Status status;
    public String hour;
    public String time;
    public int numberAdult;
    public int numberChild;
    public String confirmationType;
    public String phoneBooking;


    /**
     * Fills only the outlet fields and deal/offer, so bookingId, status, guest counts and the like
     * stay null or 0 and isEdit stays false.
     */
    public BaseBooking(String resName, String resAddress, String resId, Deal deal, Offer offer) {
        this.resName = resName;
        this.resId = resId;
        this.resAddress = resAddress;
        this.deal = deal;
        this.offer = offer;
    }

    /**
     * Leaves offer, isEdit, confirmationType and phoneBooking at their defaults, so a booking
     * built here always counts as not being edited.
     */
    public BaseBooking(String bookingId, String resName, String resAddress, String note, String resId, String code, Booking.Status status, String hour, String time, int numberAdult, int numberChild, Deal deal) {
        this.bookingId = bookingId;
        this.resName = resName;
        this.resAddress = resAddress;
        this.note = note;
        this.resId = resId;
        this.code = code;
        this.status = status;
        this.hour = hour;
        this.time = time;
        this.numberAdult = numberAdult;
        this.numberChild = numberChild;
        this.deal = deal;
    }

    public BaseBooking(String bookingId, boolean isEdit, String confirmationType, String phoneBooking, String resName, String resAddress, String note,
                       String resId, String code, Booking.Status status, String hour, String time, int numberAdult, int numberChild, Deal deal, Offer offer) {
        this.bookingId = bookingId;
        this.isEdit = isEdit;
        this.confirmationType = confirmationType;
        this.phoneBooking = phoneBooking;
        this.resName = resName;
        this.resAddress = resAddress;
        this.note = note;
        this.resId = resId;
        this.code = code;
        this.status = status;
        this.hour = hour;
        this.time = time;
        this.numberAdult = numberAdult;
        this.numberChild = numberChild;
        this.deal = deal;
        this.offer = offer;
    }


}
