/*
 * Serializable data holder for one group order submission: delivery or pickup details, restaurant,
 * note, coupon, uploaded images, invoice address, payment and confirmation data, and delivery
 * time. It has no behaviour. Its fields are public and set directly, and ManageGroupOrderRequest
 * keeps one shared instance that callers read and fill in.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests;

import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.PickupInfo;
import com.pellavio.deliverynow.common.models.TimeDeliveryType;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImage;
import com.pellavio.payment.PaymentRequest;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class GroupOrderRequest implements Serializable {

    public String orderId;
    public DeliverAddress deliverAddress;
    public String resId;
    public PickupInfo pickup;
    public String shipTypeId;
    public String noteOrder;
    public String couponCode;
    public List<UploadImage> uploadImages;
    public int estTime;
    public boolean isHandDelivered;
    public boolean isPickUp;
    public InvoiceAddress invoiceAddress;

    public String paymentAmount;

    public String confirmationCountry;
    public String fingerprint;

    public String confirmationType;

    public String groupPending;
    public PaymentRequest.PaidOptionEnum paidOptionEnum;

    /**
     * A request built without an explicit choice still carries the ASAP delivery type here and a
     * paidOption of 1 below.
     */
    public String deliveryType = TimeDeliveryType.ASAP;


    public CyberCard cCard;
    public int paidOption = 1;
    public String confirmPassword;
    public String deliverTime;
    public Calendar calDeliverTime;
    public double distance;
}
