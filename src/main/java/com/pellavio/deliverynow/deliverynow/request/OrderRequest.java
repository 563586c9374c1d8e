/*
 * Holds the inputs of one order request as public mutable fields: restaurant, delivery address,
 * coupon, delivery timing, payment choice, confirmation fields, pickup info and uploaded images.
 */
package com.pellavio.deliverynow.deliverynow.request;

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

/**
 * The class is Serializable and no field is transient, so every field's runtime type must also be
 * serializable, or serializing an instance fails with NotSerializableException.
 */
public class OrderRequest implements Serializable {
    public String resId;
    public DeliverAddress deliverAddress;
    public String couponCode;
    /**
     * A new request starts as an ASAP delivery with paidOption 1 until the caller sets other
     * values.
     */
    public String deliveryType = TimeDeliveryType.ASAP;

    public int paidOption = 1;

    public String shipTypeId;
    public String deliverTime;
    public Calendar calDeliverTime;
    public String noteOrder;
    public InvoiceAddress invoiceAddress;
    public boolean isHandDelivered;
    public boolean isPickUp;
    public int estTime;
    public double distance;
    public String confirmationType;
    public String confirmationCountry;
    public String confirmPassword;
    public PickupInfo pickup;
    public String paymentAmount;
    public String orderId;
    public PaymentRequest.PaidOptionEnum paidOptionEnum;
    public String fingerprint;
    public CyberCard cCard;
    public List<UploadImage> uploadImages;
}
