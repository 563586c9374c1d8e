package com.pellavio.ui.functions.microsite.impl.face;

/**
 * The status and phone row of a place page: its phone numbers, and the booking and delivery
 * buttons of the phone dialog.
 */
public interface IStatusAndPhone {

    void onViewPhone();

    void onReportPhone();

    void tableReservation();

    void delivery();
}
