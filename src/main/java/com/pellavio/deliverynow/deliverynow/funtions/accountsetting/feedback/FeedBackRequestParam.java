/*
 * Holds the trimmed form values that FeedBackTask sends to the delivery report service.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.feedback;

public class FeedBackRequestParam {
    public String userName;
    public String email;
    public String phone;
    public String orderId;
    public String textReport;
    public String orderCode;
}
