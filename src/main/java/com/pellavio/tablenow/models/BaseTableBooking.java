/*
 * Groups a restaurant's id, name, address and phones with its table-booking settings, the user's
 * bookings and an alert.
 */
package com.pellavio.tablenow.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseTableBooking implements Serializable {

    public String id;
    public String name;
    public String address;
    public ArrayList<String> resPhones;
    public TableBooking tableBooking;
    public List<Booking> myBooking;
    public TableNowAlert tableNowAlert;

}
