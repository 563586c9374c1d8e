/*
 * Serializable holder carrying an order, a booking and a POS order together; isNull is true only
 * when all three are null.
 */
package com.pellavio.ui.functions.microsite;

import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.tablenow.models.Booking;

import java.io.Serializable;

public class WrapperOrderAndBooking implements Serializable{

	public Order order;
	public Booking booking;
    public com.pellavio.ui.functions.posbooking.model.Order posOrder;

    public boolean isNull(){
		return order == null && booking == null && posOrder == null;
	}

	public boolean isBookingNull(){
		return booking == null;
	}

}
