package com.pellavio.deliverynow.deliverynow.funtions.expressnow.models;

import android.graphics.Color;
import android.text.TextUtils;

import com.pellavio.deliverynow.common.models.Cost;

import java.io.Serializable;

/**
 * One fee of an express order (shipping, COD, ...), identified by its code, with its name,
 * value, cost and detail lines and, for the shipping fee, the sender's and recipient's parts.
 */
public class ExpressNowFee implements Serializable {

    public static final String CODE_SHIP = "ship";

    private String code;
    private String estTime;
    private ExpressNowFeeItem name;
    private ExpressNowFeeItem value;
    private ExpressNowFeeItem cost;
    private ExpressNowFeeItem detail;
    private Cost senderCost;
    private Cost recipientCost;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isShipFee() {
        return CODE_SHIP.equalsIgnoreCase(code);
    }

    public String getEstTime() {
        return estTime;
    }

    public void setEstTime(String estTime) {
        this.estTime = estTime;
    }

    public ExpressNowFeeItem getName() {
        return name;
    }

    public void setName(ExpressNowFeeItem name) {
        this.name = name;
    }

    public ExpressNowFeeItem getValue() {
        return value;
    }

    public void setValue(ExpressNowFeeItem value) {
        this.value = value;
    }

    public ExpressNowFeeItem getCost() {
        return cost;
    }

    public void setCost(ExpressNowFeeItem cost) {
        this.cost = cost;
    }

    public ExpressNowFeeItem getDetail() {
        return detail;
    }

    public void setDetail(ExpressNowFeeItem detail) {
        this.detail = detail;
    }

    public Cost getSenderCost() {
        return senderCost;
    }

    public void setSenderCost(Cost senderCost) {
        this.senderCost = senderCost;
    }

    public Cost getRecipientCost() {
        return recipientCost;
    }

    public void setRecipientCost(Cost recipientCost) {
        this.recipientCost = recipientCost;
    }

    /**
     * A line of a fee: its text, and for values the amount, unit and display colour.
     */
    public static class ExpressNowFeeItem implements Serializable {

        private String text;
        private String value;
        private String unit;
        private String color;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        /**
         * The colour as an int; black when it is missing or not a colour.
         */
        public int getIntColor() {
            if (!TextUtils.isEmpty(color)) {
                try {
                    return Color.parseColor(color);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            return Color.BLACK;
        }
    }
}
