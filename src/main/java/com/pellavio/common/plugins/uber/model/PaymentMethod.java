package com.pellavio.common.plugins.uber.model;

import java.io.Serializable;

public class PaymentMethod implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean selected;
    private String paymentMethodId;
    private String type;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getType() {
        return type;
    }
}
