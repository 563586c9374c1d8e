package com.pellavio.deliverynow.common.models;

/**
 * When an order is to be delivered, as the DeliverType parameter sends it: as soon as possible,
 * or at a scheduled time.
 */
public class TimeDeliveryType {
    public static final String ASAP = "ASAP";
    public static final String SCHEDULE = "Schedule";
}
