/*
 * Describes one line of an order's fee breakdown: a category (delivery or discount), a code and
 * type string, and three FeeItem blocks for display name, value and cost. The is… predicates
 * classify a fee by matching code case-insensitively. For the confirmation channel they match the
 * value item's code instead. Every predicate returns false when the string it compares is null or
 * empty. FeeItem holds a text value and a separate float value, plus code, color and unit.
 */
package com.pellavio.deliverynow.common.models;

import android.text.TextUtils;

import java.io.Serializable;

public class Fee implements Serializable {

    public enum FeeType {

        delivery,
        discount
    }

    /**
     * Defaults to delivery, so isDeliveryFee is true until setFeeType(FeeType.discount) is called.
     */
    private FeeType feeType = FeeType.delivery;
    private String estTime;
    private String type;
    private String code;
    private FeeItem name;
    private FeeItem value;
    private FeeItem cost;
    private String detail;

    public String getType() {
        return type;
    }

    public void setType(String mType) {
        this.type = mType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String mCode) {
        this.code = mCode;
    }

    public FeeItem getName() {
        return name;
    }

    public void setName(FeeItem mName) {
        this.name = mName;
    }

    public FeeItem getValue() {
        return value;
    }

    public void setValue(FeeItem value) {
        this.value = value;
    }

    public FeeItem getCost() {
        return cost;
    }

    public void setCost(FeeItem cost) {
        this.cost = cost;
    }

    public FeeType getFeeType() {
        return feeType;
    }

    public void setFeeType(FeeType feeType) {
        this.feeType = feeType;
    }

    public String getEstTime() {
        return estTime;
    }

    public void setEstTime(String estTime) {
        this.estTime = estTime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Codes are matched ignoring case, so "SERVICE" and "service" both match. Each predicate
     * compares the same field to a different word, so at most one of these code checks is true.
     */
    public boolean isServiceFee() {
        return !TextUtils.isEmpty(code) && code.equalsIgnoreCase("service");
    }

    public boolean isShipFee() {
        return !TextUtils.isEmpty(code) && code.equalsIgnoreCase("ship");
    }

    public boolean isVatInvoice() {
        return !TextUtils.isEmpty(code) && code.equalsIgnoreCase("vat");
    }

    public boolean isConfirmFee() {
        return !TextUtils.isEmpty(code) && code.equalsIgnoreCase("confirm");
    }

    public boolean isPackingFee() {
        return !TextUtils.isEmpty(code) && code.equalsIgnoreCase("packing");
    }

    public boolean isHandDelivered() {
        return !TextUtils.isEmpty(code) && code.equalsIgnoreCase("handdelivered");
    }

    /**
     * Depends only on feeType, not on code, so one fee can be both a delivery fee and a ship fee.
     */
    public boolean isDeliveryFee() {
        return getFeeType() == FeeType.delivery;
    }

    public boolean isDiscountCoupon() {
        return !TextUtils.isEmpty(code) && code.equalsIgnoreCase("coupon");
    }

    public boolean isDiscountPayment() {
        return !TextUtils.isEmpty(code) && code.equalsIgnoreCase("payment");
    }

    /**
     * The confirmation channel is read from the value item's code, not this fee's code. A null
     * value item means no channel matches.
     */
    public boolean isConfirmViaPush() {
        return value != null && !TextUtils.isEmpty(value.getCode()) && value.getCode().equalsIgnoreCase("push");
    }

    public boolean isConfirmViaSms() {
        return value != null && !TextUtils.isEmpty(value.getCode()) && value.getCode().equalsIgnoreCase("sms");
    }

    public boolean isConfirmViaCall() {
        return value != null && !TextUtils.isEmpty(value.getCode()) && value.getCode().equalsIgnoreCase("call");
    }

    /**
     * Compares the type field, not code, against the caller's string.
     */
    public boolean isDiscountType(String strDiscount) {
        return !TextUtils.isEmpty(type) && type.equalsIgnoreCase(strDiscount);
    }

    /**
     * Display block for one part of a fee: code, text value, numeric value, color and unit.
     */
    public static class FeeItem implements Serializable {

        private String code;
        private String value;
        /**
         * Set independently of value: setValue does not touch it, and getValueFloat returns 0
         * until setValueFloat is called.
         */
        private float valueF;
        private String color;
        private String unit;

        public String getColor() {
            return color;
        }

        public void setColor(String mColor) {
            this.color = mColor;
        }

        public String getValue() {
            return value;
        }

        public float getValueFloat() {
            return valueF;
        }

        public void setValueFloat(float valueF) {
            this.valueF = valueF;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String mCode) {
            this.code = mCode;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
