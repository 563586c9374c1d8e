package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.ui.functions.ecoupon.model.ListProgramResponse;
import com.pellavio.ui.functions.posbooking.response.PosOderOfUserResponse;

/**
 * Aggregates the four upcoming-order sources into one result; any of the four fields may be null
 * when its source was not requested, not enabled or not run.
 */
public class FoodyOrderComingResponse extends CloudResponse {

    private ListOrderResponse dnOrderComingResponse;
    private ListBookingResponse tnBookingComingResponse;
    private PosOderOfUserResponse posOderOfUserResponse;
    private ListProgramResponse programCouponResponse;


    /**
     * Always reports OK regardless of the code set on it, so callers judging success must look at
     * the HTTP code or the individual source responses instead.
     */
    @Override
    public boolean isHttpStatusOK() {
        return true;
    }

    public FoodyOrderComingResponse() {

    }

    /**
     * The number of coming items over all sources that answered.
     */
    @Override
    public int getTotalCount() {
        int total = 0;
        if (dnOrderComingResponse != null) {
            total += dnOrderComingResponse.getTotalCount();
        }
        if (tnBookingComingResponse != null) {
            total += tnBookingComingResponse.getTotalCount();
        }
        if (posOderOfUserResponse != null) {
            total += posOderOfUserResponse.getTotalCount();
        }
        if (programCouponResponse != null) {
            total += programCouponResponse.getTotalCount();
        }
        return total;
    }

    public ListOrderResponse getDnOrderComingResponse() {
        return dnOrderComingResponse;
    }

    public void setDnOrderComingResponse(ListOrderResponse dnOrderComingResponse) {
        this.dnOrderComingResponse = dnOrderComingResponse;
    }

    public ListBookingResponse getTnBookingComingResponse() {
        return tnBookingComingResponse;
    }

    public void setTnBookingComingResponse(ListBookingResponse tnBookingComingResponse) {
        this.tnBookingComingResponse = tnBookingComingResponse;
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
