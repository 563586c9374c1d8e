/*
 * Plain holder for booking request values; every field is public and a String except offer, which
 * carries an Offer, and nothing here sets or checks them.
 */
package com.pellavio.tablenow.services.requestparam;

import com.pellavio.tablenow.models.Offer;

public class ParamBooking {
    public String phone;
    public String name;
    public String resId;
    public String dateTime;
    public String person;
    public String child;
    public String note;
    public String email;
    public String confirmation;
    public String dealId;
    public Offer offer;
}
