/*
 * Serializable record of one issued coupon: its name, code, use time, transaction id and status.
 * The status is kept both as display text and as a CouponStatus value.
 */
package com.pellavio.ui.functions.ecoupon.model;

import java.io.Serializable;

public class Coupon implements Serializable {

    private String name;
    /**
     * used: da su dung. available:chua su dung. expired: het han.
     */
    private String statusStr;

    /**
     * These four fields have package access, so other classes in this package can read or write
     * them directly without the accessors.
     */
    String timeUsed;
    int id;
    String eCode;
    /**
     * Program.setMyCoupon tallies coupons by this enum alone, never by statusStr. A coupon whose
     * status is null or pending is counted as pending there.
     */
    CouponStatus status;
    private String transactionId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public CouponStatus getStatus() {
        return status;
    }

    public void setStatus(CouponStatus status) {
        this.status = status;
    }

    public String getTimeUsed() {
        return timeUsed;
    }

    public void setTimeUsed(String value) {
        timeUsed = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        id = value;
    }

    public String getECode() {
        return eCode;
    }

    public void setECode(String value) {
        eCode = value;
    }

    /**
     * @param transactionId the transactionId to set
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * @return the transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }
}
