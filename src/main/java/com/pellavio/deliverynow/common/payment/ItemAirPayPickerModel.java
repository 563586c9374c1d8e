/*
 * Model for the AirPay row of the payment picker. It carries an AirPayPaymentDetail, which is null
 * until set, alongside the base picker fields.
 */
package com.pellavio.deliverynow.common.payment;

import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.presenter.ItemPaymentPicker;

import java.io.Serializable;

public class ItemAirPayPickerModel extends ItemPaymentPicker implements Serializable {
    private AirPayPaymentDetail paymentDetail;

    public ItemAirPayPickerModel(PaymentRequest.PaidOptionEnum paidOptionEnum, String paymentName, boolean selected) {
        super(paidOptionEnum, paymentName, selected);
        // View type 213 must stay distinct from the 212 used by ItemCyberCardViewModel.
        setViewType(213);
    }

    public AirPayPaymentDetail getPaymentDetail() {
        return paymentDetail;
    }

    public void setPaymentDetail(AirPayPaymentDetail paymentDetail) {
        this.paymentDetail = paymentDetail;
    }
}
