package com.pellavio.ui.functions.posbooking.model;

import java.io.Serializable;

/**
 * A fee or a discount of an order: a code and its name, value and cost, each a text with a colour.
 */
public class NameValueCost implements Serializable {

    private String code;
    private FeeProperty name;
    private FeeProperty value;
    private FeeProperty cost;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public FeeProperty getName() {
        return name;
    }

    public void setName(FeeProperty name) {
        this.name = name;
    }

    public FeeProperty getValue() {
        return value;
    }

    public void setValue(FeeProperty value) {
        this.value = value;
    }

    public FeeProperty getCost() {
        return cost;
    }

    public void setCost(FeeProperty cost) {
        this.cost = cost;
    }

    /**
     * One shown part of a fee: its text and the colour to show it in.
     */
    public static class FeeProperty implements Serializable {

        private String text;
        private String color;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
