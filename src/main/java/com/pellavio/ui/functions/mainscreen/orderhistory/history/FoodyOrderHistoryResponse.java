/*
 * Holds the combined result of one order-history load, with one slot each for the delivery order
 * list, the booking list, the self-order list and the coupon program list.
 * GetFoodyListOrderHistoryTask fills the slots through the setters. A slot may be null when its
 * source was not requested or its service is off. The outcome of the load as a whole is carried by
 * the HTTP code the task sets.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;
import com.pellavio.ui.functions.posbooking.response.PosOderOfUserResponse;

public class FoodyOrderHistoryResponse extends CloudResponse {

    /**
     * The four slots are independent, so a reader checks each one for null and validity on its
     * own.
     */
    private ListOrderResponse dnOrderHistoryResponse;
    private ListBookingResponse tnBookingHistoryResponse;
    private PosOderOfUserResponse posOderOfUserResponse;
    private ListProgramResponse programCouponResponse;


    /**
     * Reports OK unconditionally, so this flag says nothing about the sources. The task records
     * the aggregate outcome through setHttpCode instead.
     */
    @Override
    public boolean isHttpStatusOK() {
        return true;
    }

    public FoodyOrderHistoryResponse() {

    }

    public ListOrderResponse getDnOrderHistoryResponse() {
        return dnOrderHistoryResponse;
    }

    public void setDnOrderHistoryResponse(ListOrderResponse dnOrderHistoryResponse) {
        this.dnOrderHistoryResponse = dnOrderHistoryResponse;
    }

    public ListBookingResponse getTnBookingHistoryResponse() {
        return tnBookingHistoryResponse;
    }

    public void setTnBookingHistoryResponse(ListBookingResponse tnBookingHistoryResponse) {
        this.tnBookingHistoryResponse = tnBookingHistoryResponse;
    }

    public PosOderOfUserResponse getPosOderOfUserResponse() {
        return posOderOfUserResponse;
    }

    public void setPosOderOfUserResponse(PosOderOfUserResponse posOderOfUserResponse) {
        this.posOderOfUserResponse = posOderOfUserResponse;
    }

    public ListProgramResponse getProgramCouponResponse() {
        return programCouponResponse;
    }

    public void setProgramCouponResponse(ListProgramResponse programCouponResponse) {
        this.programCouponResponse = programCouponResponse;
    }
}
