package com.pellavio.deliverynow.deliverynow.funtions.expressnow.requests;

import com.pellavio.deliverynow.common.models.DeliverAddress;

/**
 * What an express order asks for: where to pick up and deliver and when, the cash to collect,
 * who pays the ship fee, the kind of sender and the trip's distance in km.
 */
public class ExpressNowRequest {
    public DeliverAddress pickAddress;
    public DeliverAddress deliverAddress;
    public String timePickType;
    public String pickTime;
    public String timeDeliverType;
    public String deliverTime;
    public String note;
    public String cod;
    public String typeMerchant;
    public String masterRootType;
    public String whoPayShipFee;
    public float distance;
}
